package io.calvaza.android.statistics.sender.http;

public interface HttpEventClient
{
    /**
     * @return true when the server accepted the lines
     */
    boolean post(String csvLines);
}
