/*
 * Creates OkHttp-backed ExoPlayer data sources that share one OkHttpClient and the settings held
 * in the factory's public fields. The fields are read on each createDataSource() call, so they
 * must be set before the sources that should use them are created.
 */
package media.source;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource.RequestProperties;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.common.base.Predicate;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    public final OkHttpClient client;
    public CacheControl cacheControl;
    /**
     * This one RequestProperties instance is handed to every data source created.
     */
    public final RequestProperties requestProperties = new RequestProperties();
    public TransferListener transferListener;
    public Predicate<String> contentTypePredicate;
    public String userAgent;

    public OkHttpDataSourceFactory(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
    }

    @Override
    public final DataSource createDataSource() {
        OkHttpDataSource dataSource = new OkHttpDataSource(this.client, this.userAgent, this.cacheControl, this.requestProperties, this.contentTypePredicate);
        // A null listener is skipped, so sources created before one is assigned get no transfer
        // listener.
        if (this.transferListener != null) {
            dataSource.addTransferListener(this.transferListener);
        }
        return dataSource;
    }
}
