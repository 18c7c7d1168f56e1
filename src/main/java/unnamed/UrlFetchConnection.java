/*
 * Wraps a URLConnection, optionally through a proxy, for fetching a resource with caching off and
 * one-minute timeouts. The content type is read once and cached, and openStream fails unless the
 * connection yields a valid HTTP response.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

class UrlFetchConnection implements UrlSource.UrlConnection
{
    private final URLConnection connection;
    private String contentType;
    private boolean contentTypeLoaded;
    
    UrlFetchConnection(URL url, Proxy proxy, String host) throws IOException
    {
        connection = ((proxy == null) ? url.openConnection() : url.openConnection(proxy));
        connection.setUseCaches(false);
        connection.setConnectTimeout((int) TimeUnit.MINUTES.toMillis(1));
        connection.setReadTimeout((int)TimeUnit.MINUTES.toMillis(1));
        connection.setRequestProperty("Cache-Control", "no-cache");
        // A non-null host replaces the Host request header sent to the server.
        if(host != null)
        	connection.setRequestProperty("host", host);
    }

    UrlFetchConnection(URL url) throws IOException
    {
        this(url, null, null);
    }
    
    @Override
    public int getContentLength()
    {
        return connection.getContentLength();
    }

    @Override
    public void setUserAgent(String value)
    {
    	connection.setRequestProperty("User-Agent", value);
    }
    
    private String readContentType()
    {
        return connection.getContentType();
    }

    private synchronized String getCachedContentType()
    {
        // The flag, not a null check, marks loading as done, so a null content type is also
        // cached.
        if (!contentTypeLoaded)
        {
            contentType = readContentType();
            contentTypeLoaded = true;
        }
        return contentType;
    }

    @Override
    public String getContentType()
    {
        return getCachedContentType();
    }

    @Override
    public InputStream openStream() throws IOException
    {
        InputStream inputStream = connection.getInputStream();
        if (inputStream == null)
            throw new IOException();
        // The cast means only HTTP or HTTPS URLs work; -1 signals that the response was not valid
        // HTTP.
        if (((HttpURLConnection)connection).getResponseCode() == -1)
            throw new IOException();
        return inputStream;
    }
}
