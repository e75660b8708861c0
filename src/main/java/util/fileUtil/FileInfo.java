/*
 * Holds one file's name, path and last-modified time for sorting by age.
 */
package util.fileUtil;

public class FileInfo {
    public String name;
    public String path;
    public long lastModified;

}
