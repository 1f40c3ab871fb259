/*
 * Deserializes an XML string into an instance of the configured class, using one Simple XML
 * Persister created per converter.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

import org.simpleframework.xml.core.Persister;

public class XmlStringToTypeConverter<E> implements Converter<String, E> {

    private final Persister persister;

    private final Class<? extends E> type;

    public XmlStringToTypeConverter(final Class<? extends E> type) {
        this.persister = new Persister();
        this.type = type;
    }

    @Override
    public E convert(final String value) {
        try {
            return persister.read(type, value);
        } catch (Exception e) {
            return null;
        }
    }
}
