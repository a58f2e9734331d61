/*
 * Lists MIME types and index files, and returns the plugin for each type.
 */
package jar;

public interface WebServerPluginInfo {
    String[] getIndexFilesForMimeType(String mime);

    String[] getMimeTypes();

    WebServerPlugin getWebServerPlugin(String mimeType);
}
