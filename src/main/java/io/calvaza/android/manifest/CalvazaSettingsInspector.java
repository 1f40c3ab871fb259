package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;
import io.calvaza.android.manifest.models.SettingAsset;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * <p>This class finds the assets referenced by the settings file that are out of date.</p>
 */
public class CalvazaSettingsInspector {

    //*****************************************
    // Constants
    //*****************************************

    private static final String SCHEME_WZASSET = "wzasset://";


    //*****************************************
    // Private members
    //*****************************************

    private final Provider<File> settingsProvider;
    /**
     * Checked first on each subscription; when its file exists it is read instead of the file from
     * settingsProvider.
     */
    private final Provider<File> settingsTempProvider;
    /**
     * Folder holding the current local asset copies whose MD5 is compared with the remote one.
     */
    private final Provider<File> settingsAssetFolderProvider;
    /**
     * Folder that stale assets are targeted at; every emitted SettingAsset's local file lives
     * here.
     */
    private final Provider<File> settingsAssetTempFolderProvider;
    private final Converter<File, String> fileToMd5Converter;
    /**
     * Maps an asset id to one file name, used in both the asset folder and the temp folder so the
     * two locations match.
     */
    private final Converter<String, String> assetIdToFilenameConverter;
    private final CalvazaAssetInspector assetInspector;

    public CalvazaSettingsInspector(
          CalvazaAssetInspector calvazaAssetInspector,
          Provider<File> settingsFileProvider,
          Provider<File> settingsTempFileProvider,
          Provider<File> settingsAssetFolderProvider,
          Provider<File> settingsAssetTempFolderProvider,
          Converter<File, String> fileToMd5Converter,
          Converter<String, String> assetIdToFilenameConverter) {

        this.assetInspector = calvazaAssetInspector;
        this.settingsProvider = settingsFileProvider;
        this.settingsTempProvider = settingsTempFileProvider;
        this.settingsAssetFolderProvider = settingsAssetFolderProvider;
        this.settingsAssetTempFolderProvider = settingsAssetTempFolderProvider;
        this.fileToMd5Converter = fileToMd5Converter;
        this.assetIdToFilenameConverter = assetIdToFilenameConverter;
    }

    //*****************************************
    // Private methods
    //*****************************************

    // Walks the json tree and emits the id of every wzasset:// reference found.
    private void onNextFrom(JsonElement element, Subscriber<? super String> subscriber) {

        // Null and JsonNull elements fall through every branch and emit nothing.
        if (element != null) {
            if (element instanceof JsonPrimitive) {
                // Numbers and booleans are also read as text here, but their text cannot begin
                // with the scheme prefix.
                String value = element.getAsString();
                if (value != null && value.startsWith(SCHEME_WZASSET)) {
                    subscriber.onNext(value.substring(SCHEME_WZASSET.length()));
                }
            } else if (element instanceof JsonArray) {
                // Arrays are searched depth-first in element order, so ids come out in document
                // order.
                for (JsonElement jsonElement : element.getAsJsonArray()) {

                    onNextFrom(jsonElement, subscriber);
                }
            } else if (element instanceof JsonObject) {

                // Only values are searched; object keys are never tested for the scheme.
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {

                    onNextFrom(entry.getValue(), subscriber);
                }
            }
        }
    }

    //*****************************************
    // Public methods
    //*****************************************

    /**
     * Emits a {@link SettingAsset} for each asset referenced by the settings whose local copy
     * doesn't match the remote MD5.
     */
    public Observable<SettingAsset> outOfDateAssetIds() {

        // Deferring means the asset list and settings file are read anew for each subscriber at
        // subscribe time, not when this method is called.
        return Observable.defer(new Func0<Observable<SettingAsset>>() {

            @Override
            public Observable<SettingAsset> call() {

                Observable<AssetDefinition> assetObservable = assetInspector.getAssets();

                // toBlocking().single() blocks the subscribing thread until getAssets completes
                // and rethrows its error; if two definitions share an id, the later one replaces
                // the earlier in the map.
                final Map<String, AssetDefinition> assets =
                      assetObservable
                            .toMap(new Func1<AssetDefinition, String>() {
                                @Override
                                public String call(AssetDefinition assetDefinition) {

                                    return assetDefinition.getAssetId();
                                }
                            })
                            .take(1) // Only take it once
                            .toBlocking().single();

                return Observable
                      .create(new Observable.OnSubscribe<String>() {
                          @Override
                          public void call(Subscriber<? super String> subscriber) {

                              try {

                                  Reader reader = null;

                                  // the temporary settings file takes precedence when present
                                  if (settingsTempProvider.get().exists()) {
                                      reader = new FileReader(settingsTempProvider.get());
                                  } else {
                                      reader = new FileReader(settingsProvider.get());
                                  }

                                  Gson gson = new Gson();

                                  // Only FileNotFoundException is routed to onError below; other
                                  // failures while reading or parsing are not caught here.
                                  JsonObject json = gson.fromJson(new JsonReader(reader), JsonObject.class);

                                  // Ids are pushed synchronously while walking, before completion
                                  // is signalled.
                                  onNextFrom(json, subscriber);

                                  subscriber.onCompleted();

                              } catch (FileNotFoundException e) {

                                  // Reached when the temp file is absent and the main settings
                                  // file cannot be opened either.
                                  subscriber.onError(e);
                              }
                          }
                      })
                      .distinct() // distinct as an asset may be referenced more than once
                      .flatMap(new Func1<String, Observable<String>>() {
                          @Override
                          public Observable<String> call(String s) {

                              // A single unknown id errors the whole stream, so ids after it are
                              // never checked.
                              if (assets.containsKey(s)) {
                                  return Observable
                                        .just(s);
                              } else {
                                  // The settings reference an asset which isn't defined in the asset list.
                                  return Observable
                                        .error(new IllegalStateException("missing asset from definition: " + s));
                              }
                          }
                      })
                      .flatMap(new Func1<String, Observable<? extends SettingAsset>>() {
                          @Override
                          public Observable<? extends SettingAsset> call(String assetId) {

                              // The same converted name is used under both folders, so the live
                              // copy and its download target share a file name.
                              File location = new File(settingsAssetFolderProvider.get(), assetIdToFilenameConverter.convert(assetId));

                              File tempLocation = new File(settingsAssetTempFolderProvider.get(), assetIdToFilenameConverter.convert(assetId));

                              AssetDefinition assetDefinition = assets.get(assetId);

                              // The default-labelled file is preferred; the main file is the
                              // fallback, and file is null only when both are absent.
                              RemoteFile file = assetDefinition.getDefaultFile();
                              if (assetDefinition.getDefaultFile() == null) {
                                  file = assetDefinition.getMainFile();
                              }

                              // If the converter yields null, for example for a missing local
                              // copy, no non-null remote MD5 can equal it, so the asset counts as
                              // stale.
                              String md5 = fileToMd5Converter.convert(location);

                              String remoteMd5 = file == null ? null : file.getMd5();

                              // Asset is out of date
                              if (file != null && (remoteMd5 == null || !remoteMd5.equals(md5))) {
                                  // The download target is the temp location, leaving the live
                                  // copy untouched.
                                  return Observable.just(SettingAsset.Builder.settingAsset()
                                        .withLocalFile(tempLocation)
                                        .withRemoteUrl(file.getUrl()).build());
                              }

                              // Asset is up to date or has no file to download
                              return Observable.empty();
                          }
                      });
            }
        });
    }
}
