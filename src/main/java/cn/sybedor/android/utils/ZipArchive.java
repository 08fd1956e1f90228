package cn.sybedor.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipArchive {
		public static void extract(File zipFile, String targetPath)
				throws IOException {
			 File temp = new File(targetPath);
			 if(!temp.exists()){
				 temp.mkdirs();
			 }
			 ZipFile  zip = new ZipFile(zipFile);
			 try {
			 Enumeration<? extends ZipEntry> entries = zip.entries();
			 while (entries.hasMoreElements()) {
				 ZipEntry entry = entries.nextElement();
				 InputStream in = zip.getInputStream(entry);
				 // The target path and entry name are joined before the check below, so an entry
				 // name that climbs out with ".." is caught.
				 String name = targetPath + File.separator + entry.getName();
				 // The name is used as already decoded by ZipFile.
				 File file= new File(name);
				 // skip entries whose path would land outside the target directory
				 if(!file.getCanonicalPath().startsWith(temp.getCanonicalPath() + File.separator)){
					 in.close();
					 continue;
				 }
				 if(!file.exists()){
					 File parent= file.getParentFile();
					 if(!parent.exists()){
						 parent.mkdirs();
					 }
					 if(entry.isDirectory())
						 file.mkdir();
					 else
						 file.createNewFile();
				 }
				 // Directory entries skip the copy here, and an existing file is overwritten.
				 if(file.isFile()){
					 OutputStream out = new FileOutputStream(file);
					 try {
					 byte[] buffer = new byte[10*1024];
					int readLen=0; 
					while((readLen=in.read(buffer))>0)
					     out.write(buffer, 0, readLen); 
					 } finally {
					in.close();
					out.close();
					 }
				 }
			} 
			 } finally {
				 zip.close();
			 }
		}
	}
