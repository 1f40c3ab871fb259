package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.app.mvp.bean.PlayerData;

/**
 * Converts {@link PlayerData} to {@link TrackData}
 * It adds the screen name to the {@link TrackData} object as its tag
 *
 */
public class PlayerDataToTrackDataConverter implements Converter<PlayerData, TrackData> {
	/** Name of screen */
	private final String screenName;

	/**
	 * Constructor
	 * 
	 * @param screenName name of screen
	 */
	public PlayerDataToTrackDataConverter(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Every track gets the screen name fixed at construction as its tag. The other fields are
	 * taken from the player data unchanged.
	 */
	@Override
	public TrackData convert(PlayerData from) {
		return TrackData.Builder.trackData().withUri(from.getAudioUri())
				.withTrackId(from.getTrackId()).withTitle(from.getTitle())
				.withSubtitle(from.getSubtitle())
				.withImageUri(from.getImageUri())
				.withTag(screenName).build();
	}

}
