/*
 * Orders file records by last-modified time, oldest first, so a sorted list ends with the newest
 * file.
 */
package util.listComparator;

import java.util.Comparator;

import util.fileUtil.FileInfo;

public class FileComparator implements Comparator<FileInfo> {

	@Override
	public int compare(FileInfo lhs, FileInfo rhs) {
		return Long.compare(lhs.lastModified, rhs.lastModified);
	}

}
