/*
 * Looks up one attribute value by name on the element an XMLReader is currently building, so code
 * that is handed only the reader can still read that element's attributes. The reader, element and
 * attribute list are reached one field at a time, and a null reader or element, or any failure on
 * the way, gives null instead of an exception.
 */
package io.calvaza.android.utils.converters.handlers;

import io.calvaza.android.common.Converter;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class XmlReaderToAttributeConverter implements Converter<XMLReader, String> {

    /**
     * Compared exactly, with case, against the attribute names collected into the HashMap below.
     */
    private final String attribute;

    public XmlReaderToAttributeConverter(String attribute) {
        this.attribute = attribute;
    }

    @Override
    public String convert(XMLReader reader) {
        if (reader == null) {
            return null;
        }
        try {
            // Reads the attributes of the element being parsed through the parser's private fields.
            Field field = reader.getClass().getDeclaredField("theNewElement");
            field.setAccessible(true);
            Object element = field.get(reader);
            if (element == null) {
                return null;
            }

            field = element.getClass().getDeclaredField("theAtts");
            field.setAccessible(true);
            Object atts = field.get(element);

            field = atts.getClass().getDeclaredField("data");
            field.setAccessible(true);
            String[] data = (String[]) field.get(atts);

            field = atts.getClass().getDeclaredField("length");
            field.setAccessible(true);
            int length = (Integer) field.get(atts);
            HashMap<String, String> attributes = new HashMap<>();
            // Each attribute takes five entries in the data array: name at offset 1, value at offset 4.
            for (int i = 0; i < length; i++) {
                // If two attributes share a name, the later one overwrites the earlier in the map.
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
            // Null when the element has no attribute with this name.
            return attributes.get(attribute);
        } catch (Exception ex) {
            // A missing field, a wrong field type or an index past the array end all give null
            // here.
            return null;
        }
    }
}
