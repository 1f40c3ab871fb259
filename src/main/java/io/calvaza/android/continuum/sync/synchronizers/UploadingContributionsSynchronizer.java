/*
 * Uploads local contributions that have no remote counterpart, limited to local collections
 * already paired with a remote one. For each such contribution, the file behind its URI is sent as
 * a multipart part together with the creation date and MIME type. The server's reply supplies the
 * remote id and URL that are stored in the pairing. Calls block one after another, so uploads
 * happen sequentially on the caller's thread.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.net.Uri;

import rx.Single;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadingContributionsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingContributionsSynchronizer(ApiService apiService, CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    /**
     * Resolves the contribution's URI to a filesystem path and wraps that file as a multipart form
     * field named "file", typed with the contribution's MIME type. Returns null when no file
     * exists at that path.
     */
    private MultipartBody.Part computeFile(Contribution localContribution) {
        File file = new File(Uri.parse(localContribution.getUri()).getPath());
        if (file.exists()) {
            RequestBody body = RequestBody.create(MediaType.parse(localContribution.getMimeType()), file);
            return MultipartBody.Part.createFormData(
                    "file", file.getName(), body);
        }
        return null;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        Single pendingCollections = collectionRepository.getCollections();
        List<Collection> localCollections = (List<Collection>) pendingCollections.toBlocking().value();
        for (Collection localCollection : localCollections) {
            String localCollectionId = localCollection.getId();
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdFor(localCollectionId);
            // Contributions in unpaired collections are skipped, since the upload needs the remote
            // collection id.
            if (remoteCollectionId != null) {
                Single pendingContributions = collectionRepository.getContributionsIn(localCollectionId);
                List<Contribution> localContributions = (List<Contribution>) pendingContributions.toBlocking().value();
                for (Contribution localContribution : localContributions) {
                    if (syncedItemsRepository.remoteContributionIdFor(localContribution.getId()) == null) {
                        MultipartBody.Part filePart = computeFile(localContribution);
                        // A contribution whose file is missing is skipped without pairing, so it
                        // is checked again on every later pass.
                        if (filePart != null) {
                            Single pendingUpload = apiService.addContribution(remoteCollectionId, localContribution.getCreationDate(), localContribution.getMimeType(), filePart);
                            // A failed upload throws out of value() and ends the pass;
                            // contributions already paired keep their pairing.
                            CalvazaContribution contribution = (CalvazaContribution) pendingUpload.toBlocking().value();
                            syncedItemsRepository.pairContribution(localContribution.getId(), contribution.getId(), contribution.getRemoteUrl());
                        }
                    }
                }
            }
        }
    }
}
