/*
 * Consumer that reacts to a VideoProvider by marking the view model as having storage and
 * publishing the drawable resource for that provider.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.VideoProvider;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public final class StorageTypeConsumer implements Consumer {
    public final LibraryDailyFragmentViewModel viewModel;

    @Override
    public final void accept(Object o) {
        VideoProvider videoProvider = (VideoProvider) o;
        // Emitted for every value, whatever the provider.
        this.viewModel.getHasStorage().onNext(Boolean.TRUE);
        BehaviorSubject<Integer> storageResource = this.viewModel.getStorageResource();
        // Maps the storage provider to its avatar drawable; unknown providers fall back to Google Drive
        int providerIndex = videoProvider.getProvider() == VideoProvider.Provider.dropbox ? 1 : videoProvider.getProvider() == VideoProvider.Provider.onedrive ? 2 : -1;
        // Example: dropbox gives index 1 and the Dropbox icon, onedrive gives 2 and the OneDrive
        // icon, and any other provider gives -1 and the Google Drive icon.
        storageResource.onNext(providerIndex != 1 ? providerIndex != 2 ? R.drawable.ic_avatar_video_storage_google_drive : R.drawable.ic_avatar_video_storage_onedrive : R.drawable.ic_avatar_video_storage_dropbox);
    }

    public StorageTypeConsumer(LibraryDailyFragmentViewModel libraryDailyFragmentViewModel) {
        this.viewModel = libraryDailyFragmentViewModel;
    }
}
