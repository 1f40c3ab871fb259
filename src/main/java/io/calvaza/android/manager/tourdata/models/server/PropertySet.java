/*
 * Named group of Property entries written as repeated inline Property children. Both constructors
 * start from an empty list, so objects made here return a non-null list from getProperties.
 */
package io.calvaza.android.manager.tourdata.models.server;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PropertySet {
    @Attribute(name = "name", required = false)
    private String name = null;

    @ElementList(entry = "Property", inline = true, required = false)
    private ArrayList<Property> properties;

    public PropertySet() {
        properties = new ArrayList<Property>();
    }

    public String getName() {
        return name;
    }

    public ArrayList<Property> getProperties() {
        return properties;
    }

    /**
     * The varargs array is copied into a new list; a null array or no arguments both give an empty
     * set.
     */
    public PropertySet(String name, Property... propertys) {
        this.name = name;
        properties = new ArrayList<Property>();
        if (propertys != null) {
            properties.addAll(Arrays.asList(propertys));
        }
    }

}
