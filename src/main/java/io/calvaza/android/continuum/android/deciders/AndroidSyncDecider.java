package io.calvaza.android.continuum.android.deciders;

import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.repositories.UserRepository;

/**
 * Allows syncing only while the user repository holds a token; a null token blocks every sync.
 */
public class AndroidSyncDecider implements SyncDecider {
	private final UserRepository userRepository;

	public AndroidSyncDecider(final UserRepository userRepository) {
		this.userRepository = userRepository;
	}

	@Override
	public boolean isSyncAllowed() {
		// Sync is only possible when the user is logged in, i.e. has a token.
		return userRepository.getToken() != null;
	}
}
