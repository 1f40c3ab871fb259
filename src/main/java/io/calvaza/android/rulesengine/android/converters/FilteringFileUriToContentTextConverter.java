package io.calvaza.android.rulesengine.android.converters;

import io.calvaza.android.common.Converter;

public class FilteringFileUriToContentTextConverter implements Converter<String, String> {
	private final Converter<String, String> fileUriToContentTextConverter;
	private final Converter<String, String> defaultDataToContentTextConverter;

	public FilteringFileUriToContentTextConverter(Converter<String, String> fileUriToContentTextConverter,
			Converter<String, String> defaultDataToContentTextConverter) {
		this.fileUriToContentTextConverter = fileUriToContentTextConverter;
		this.defaultDataToContentTextConverter = defaultDataToContentTextConverter;
	}

	@Override
	public String convert(String fileUri) {
		if (fileUri != null && fileUri.startsWith("file://")) {
			return fileUriToContentTextConverter.convert(fileUri);
		} else {
			return defaultDataToContentTextConverter.convert(fileUri);
		}
	}
}
