package media.source;

import datasource.DataSource;
import datasource.DataSourceFactory;
import datasource.RequestProperties;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

import transfer.TransferListener;

public final class OkHttpDataSourceFactory implements DataSourceFactory {
    public final OkHttpClient client;
    public CacheControl cacheControl;
    public final RequestProperties requestProperties = new RequestProperties();
    public TransferListener transferListener;
    public String userAgent;

    public OkHttpDataSourceFactory(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
    }

    /**
     * The static read runs class initialization of the data source class before its constructor is
     * used.
     */
    @Override
    public final DataSource createDataSource() {
        // Reading the static field makes sure the data source class is initialized.
        Object initMarker = PoiMapItemConverter.INIT_MARKER;
        // Each call builds a fresh data source that shares this factory's client and request
        // properties; later changes to the mutable fields only affect sources created afterwards.
        return new PoiMapItemConverter(this.client, this.userAgent, this.cacheControl, this.requestProperties, this.transferListener);
    }
}
