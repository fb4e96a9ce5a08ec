/*
 * Extracts a zip stream entry by entry under dirPath, creating directories and files as it goes.
 * Every name passes through resolveEntry, which throws IOException for a path that resolves
 * outside dirPath, such as "../x"; entries extracted before the error stay on disk.
 */
package com.evderen.mmj.seller.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip解压工具
 * 
 */
public final class ZipUtils {

	public static void unzip(InputStream zipInputStream, String dirPath)
			throws Exception {
		ZipInputStream zipinputstream = new ZipInputStream(zipInputStream);

		while (true) {
			ZipEntry zipentry = zipinputstream.getNextEntry();
			if (zipentry == null)
				break;
			String entryName = zipentry.getName();
			
			if (zipentry.isDirectory()) {
				// 是否是目录
				entryName = entryName.substring(0, entryName.length() - 1);
				resolveEntry(dirPath, entryName).mkdirs();
			} else {
				File fileDir = resolveEntry(dirPath, entryName);
				// Create the parent directory first, in case no folder entry precedes this file.
				fileDir.getParentFile().mkdirs();
				fileDir.createNewFile();
				FileOutputStream fos = new FileOutputStream(fileDir);

				try {
					int b;
					byte[] buffer = new byte[1024];

					while ((b = zipinputstream.read(buffer)) != -1) {
						fos.write(buffer, 0, b); // 写入文件
						fos.flush();
					}
				} finally {
					fos.close();
				}
			}
		}

		zipinputstream.close();

	}

	private static File resolveEntry(String dirPath, String entryName)
			throws IOException {
		// Canonical paths resolve ".." and symbolic links, so the check compares real locations.
		String basePath = new File(dirPath + File.separator).getCanonicalPath();
		File target = new File(dirPath + File.separator + entryName);
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/data/out2/f" from passing as inside
		// "/data/out".
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		// The target directory itself is allowed when an entry resolves exactly to it.
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry outside target directory: "
					+ entryName);
		}
		return target;
	}
}
