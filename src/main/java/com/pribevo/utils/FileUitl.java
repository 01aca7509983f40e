/*
 * Wraps file access on external storage and keeps a small key-value store that saves each value
 * twice: in the Preference store and in a text file named after the key under a home folder.
 * setDate writes both copies. getDateString reads both, repairs whichever copy is blank from the
 * other, and the typed getters parse its string result, falling back to 0 or false. The delete
 * helpers recurse through directory trees and share one static flag. The copy helpers move bytes
 * over file channels, or from app assets on a background thread.
 */
package com.pribevo.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

public class FileUitl {

	/**
	 * Mutable through setHomeFolder, and read on every call to getHomePath, so changing it moves
	 * where setDate(context,key,value) and getDateString(context,key) write and read their file
	 * copies.
	 */
	public static String homeFolder = ".kuaichuang";

    public static String testingHomeFolder = ".pthTest";
    public static String pthHomeFolder = ".kuaichuang";

	public static final String isSignFile = "sign.txt";

	public static final String pointFile = "point.txt";
	public static final String signTime = "signtime.txt";
	public static final String proFile = "prouser.txt";
	public static final String activedModeFile = "actived.txt";


    private static final String installedPackageFile = "installed.txt";
    private static final String installedNumFile = "installedNum.txt";

    public static String getnInstalledNumFile(Context contex) {
        return  FileUitl.installedNumFile;
    }

    public static void setHomeFolder(String folderName) {
        homeFolder = folderName;
    }

    /**
     * A null context, or a package name containing "pth", gives the bare name; any other package
     * gets its name prefixed with no separator, e.g. package "a.b" yields "a.binstalled.txt".
     */
    public static String getnInstalledPackageFile(Context contex) {
        if (contex == null) {
            return installedPackageFile;
            }
        if( contex.getPackageName().contains("pth") ) {
            return installedPackageFile;
        }
        return contex.getPackageName() + installedPackageFile;
    }
	/**
	 * Deletes depth-first, children before their directory, so each directory is already empty
	 * when its own delete() runs; delete() results are not checked and exceptions are only
	 * printed.
	 */
	public static void delete(File f) {
		try {
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			// listFiles returns null on an I/O error; that case is handled like an empty
			// directory, with just a delete attempt.
			File delFile[] = f.listFiles();
			if (delFile == null || delFile.length == 0) {
				f.delete();
			} else {
				for (int i = 0; i < delFile.length; i++) {
					delete(delFile[i]);
				}
				f.delete();
			}
		}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * toDir is the full path of the target file, not a folder: it is created as a file if absent
	 * and then overwritten from the start by the channel copy.
	 */
	public static void fileCopy(String filename,String toDir) {
        Log.v("test", "copy files :"+filename+",topath:"+toDir);
        File from=new File(filename);
        File to=new File(toDir);
        try {
            to.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileChannelCopy(from,to);
    }

    /**
     * Copies s into t with one transferTo from position 0 over the source's whole size; opening t
     * through FileOutputStream truncates it first, and errors are printed rather than thrown, so
     * this void method gives the caller no failure signal.
     */
    public static void fileChannelCopy(File s, File t) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(s);
            fo = new FileOutputStream(t);
            in = fi.getChannel();//得到对应的文件通道
            if( in == null ) {
                return;
            }
            out = fo.getChannel();//得到对应的文件通道
            in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The null checks allow for a failure partway through setup, e.g. when the input
            // stream opened but the output stream did not.
            try {
                if(fi!=null)
                    fi.close();
                if(in!=null)
                    in.close();
                if(fo!=null)
                    fo.close();
                if(out!=null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 读取文本文件，每行末尾保留换行符<br>
	 */
	public static String readText(String path) {
		// Storage that isn't mounted, a missing path and a directory all return "", the same
		// result an empty file gives.
		String result = "";
		if (!isSdcardMounted()) {
			return result;
		}
		String pathname = path;
		String charset = "UTF-8";
		File filename = new File(pathname);
		if (!filename.exists() || !filename.isFile()) {
			return result;
		}
		try {
			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(filename), charset);
			// 建立一个输入流对象reader
			BufferedReader br = new BufferedReader(reader);
			String line = "";
			while ((line = br.readLine()) != null) {
				// readLine strips "\n" or "\r\n" and a fresh "\n" is appended to every line, the
				// last included, so a file holding "a\r\nb" reads back as "a\nb\n".
				result = result + line + "\n";
			}
			br.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 读取文本文件，各行直接拼接，不含换行符<br>
	 */
	public static String readTextString(String path) {
		// Lines are joined with no separator, so a file holding "12\n34" reads as "1234";
		// getDateString reads its single-value files this way, which drops a trailing newline.
		String result = "";
		if (!isSdcardMounted()) {
			return result;
		}
		String pathname = path;
		String charset = "UTF-8";
		File filename = new File(pathname);
		if (!filename.exists() || !filename.isFile()) {
			return result;
		}
		try {
			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(filename), charset);
			// 建立一个输入流对象reader
			BufferedReader br = new BufferedReader(reader);
			String line = "";
			while ((line = br.readLine()) != null) {
				result = result + line;
			}
			br.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将内容写入某个文件的文件, 若文件不事先存在则会自动新建<br>
	 * <p>
	 * path:文件的路径；textForWriteInto：写入文件的内容
	 * </p>
	 */
	public static boolean writeIntoText(String path, String textForWriteInto) {
		// Returns false without touching the disk when storage isn't mounted, and true only after
		// the write and close both succeed; FileWriter truncates, so each call replaces the whole
		// file.
		boolean flag = false;
		if (!isSdcardMounted()) {
			return false;
		}
		try {
			File fileName = new File(path);
			if (!fileName.exists()) {
				// createNewFile makes no parent folders; a missing parent throws IOException,
				// which is caught below and gives false.
				fileName.createNewFile();
			}

			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
			try {
				bw.write(textForWriteInto);
			} finally {
				bw.close();
			}
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 判断sdcard是否被挂载<br>
	 * 
	 * @return true if sdcard is mounted <br>
	 */
	public static boolean isSdcardMounted() {
		// Only MEDIA_MOUNTED counts; read-only storage gives false, so every read helper here
		// returns "" on it too.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * 获得SD卡上主目录的绝对路径（末尾带上／）
	 */
	public static String getHomePath() {
		// The result always ends with "/", so callers append a key directly, e.g.
		// getHomePath()+"point.txt"; the folder is created only when storage is mounted, while the
		// fallback path built from "/sdcard" is not created.
		String homepath;
		
		if (!isSdcardMounted()) {
			homepath = getSDPath()+"/"+homeFolder+"/";
		} else {
			File baseDir = new File(getSDPath()+"/"+homeFolder);
			if (!baseDir.exists()) {
				baseDir.mkdirs();
			}
			homepath = baseDir.getAbsolutePath() +"/";
		}

		return homepath;
	}

    /**
     * Same construction as getHomePath, over testingHomeFolder.
     */
    public static String getTestingHomePath() {
        String homepath;

        if (!isSdcardMounted()) {
            homepath = getSDPath()+"/"+testingHomeFolder+"/";
        } else {
            File baseDir = new File(getSDPath()+"/"+testingHomeFolder);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            homepath = baseDir.getAbsolutePath() +"/";
        }

        return homepath;
    }

    /**
     * Same construction as getHomePath, over pthHomeFolder.
     */
    public static String getPthHomePath() {
        String homepath;

        if (!isSdcardMounted()) {
            homepath = getSDPath()+"/"+pthHomeFolder+"/";
        } else {
            File baseDir = new File(getSDPath()+"/"+pthHomeFolder);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            homepath = baseDir.getAbsolutePath() +"/";
        }

        return homepath;
    }

	/**
	 * Uses the literal "/sdcard" when storage isn't mounted and the Environment directory
	 * otherwise; neither has a trailing separator, which is why the home-path builders add "/".
	 */
	public static String getSDPath() {
		File sdDir = new File("/sdcard");
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir.toString();

	}

	/**
	 * Shared by deleteDirectory, deleteFolder and deleteFile, each of which overwrites it; within
	 * deleteDirectory it holds the result of the latest nested call.
	 */
	private static boolean flag = false;

	// 删除文件夹
	// param sPath 文件夹完整绝对路径

	public static boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Starting at true lets an empty directory skip the loop and go straight to deleting
		// itself.
		flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// After the exists and isDirectory checks, null here means the listing failed; nothing is
		// deleted.
		if (files == null) {
			return false;
		}
		// Stops at the first child that fails, leaving the remaining children and this directory
		// in place and returning false.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	// 删除目录
	public static boolean deleteFolder(String sPath) {
		// A missing path gives false; a file goes to deleteFile and a directory to
		// deleteDirectory.
		flag = false;
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return flag;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				return deleteFile(sPath);
			} else { // 为目录时调用删除目录方法
				return deleteDirectory(sPath);
			}
		}
	}

	/**
	 * Returns false on unmounted storage, which also makes deleteDirectory fail at the first file
	 * it meets.
	 */
	public static boolean deleteFile(String sPath) {
		if (!isSdcardMounted()) {
			return false;
		}
		flag = false;
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

    /**
     * Returns at once and copies assets "1.png" to "15.png" into path on a new thread, then stores
     * "saved"; an IOException, such as a missing asset or folder, ends the loop, so earlier files
     * stay and "saved" is not written.
     */
    public static void copyAssetFileToSdcard(final Context context, final String path) {
        new Thread() {
            public void run() {
                try {
                    InputStream myInput;
                    OutputStream myOutput;
                    for (int i = 1; i < 16; i++) {
                        // The output file is created before its asset is opened, so a missing
                        // asset leaves an empty file behind; the finally block closes both
                        // streams.
                        myOutput = new FileOutputStream(path + "/" + i + ".png");
                        myInput = null;
                        try {
                            myInput = context.getAssets().open(i + ".png");
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = myInput.read(buffer)) > 0) {
                                myOutput.write(buffer, 0, length);
                            }
                            myOutput.flush();
                        } finally {
                            try {
                                if (myInput != null) {
                                    myInput.close();
                                }
                            } finally {
                                if (myOutput != null) {
                                    myOutput.close();
                                }
                            }
                        }
                    }

                    int index = 1;
                    // With path "/x" this builds "/x:1:1;;".
                    String saved = path + ":" + index + ":" + index + "" + ";;";
                    Preference.getEditor(context).putString("saved", saved).commit();//将图片路径存储
                } catch (IOException e) {
                    Log.v("test", "copy file error:" + e.toString());
                }
            }
        }.start();
    }
	
	/**
	 * The preference write always happens, but writeIntoText skips the file when storage isn't
	 * mounted; getDateString later fills the missing copy from the other.
	 */
	public static void setDate(Context context,String key, String value) {
		try {
			Preference.getEditor(context).remove(key);
			Preference.getEditor(context).putString(key, value).commit();
			
			LogUtil.v("set data,key:"+key+",value:"+value);
			// Reads the committed value straight back for the log.
			LogUtil.v("set data,get value  key:"+key+",value:"+Preference.getPreference(context).getString(key,""));
			writeIntoText(getHomePath()+key, value);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * path must end with a separator because key is appended directly; the preference is saved
	 * with apply, which writes in the background, instead of commit.
	 */
	public static void setDate(Context context,String path, String key, String value) {
		try {
			Preference.getEditor(context).remove(key);
			Preference.getEditor(context).putString(key, value).apply();

			writeIntoText(path + key, value);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Both blank gives ""; only the file set copies it into the preference; only the preference
	 * set rewrites the file; both set returns the preference and leaves the file alone, e.g.
	 * preference "5" and file "7" return "5".
	 */
	public static String getDateString(Context context, String key) {
		try {
			String prefrenceResult = Preference.getPreference(context).getString(key, "");
			String fileResult = FileUitl.readTextString(getHomePath()+key);

			if (StringUtil.isBlank(prefrenceResult) && StringUtil.isBlank(fileResult)) {// none
				return "";
			} else if (StringUtil.isBlank(prefrenceResult) && !StringUtil.isBlank(fileResult)) {// file
				Preference.getEditor(context).putString(key, fileResult).commit();
				return fileResult;
			} else if (!StringUtil.isBlank(prefrenceResult) && StringUtil.isBlank(fileResult)) {// pre
				writeIntoText(getHomePath()+key, prefrenceResult);
				return prefrenceResult;
			} else if (!StringUtil.isBlank(prefrenceResult) && !StringUtil.isBlank(fileResult)) {// both
				return prefrenceResult;
			}
		} catch (Exception e) {
			LogUtil.v("exception",e);
			return "";
		}
		// The four branches above cover every blank/non-blank combination, so this is only a
		// fallback.
		LogUtil.v("return null last");
		return "";
	}

    /**
     * Here a non-blank file wins and is copied into the preference, e.g. preference "5" and file
     * "7" return "7" and the preference becomes "7".
     */
    public static String getDateString(Context context, String path, String key) {
        try {
            String prefrenceResult = Preference.getPreference(context).getString(key, "");
            LogUtil.v("prefrenceResult:"+prefrenceResult);
            LogUtil.v("path:"+path);
            String fileResult = FileUitl.readTextString(path+key);
            LogUtil.v("fileResult:"+fileResult);
            if (StringUtil.isBlank(prefrenceResult) && StringUtil.isBlank(fileResult)) {// none
                return "";
            } else if (!StringUtil.isBlank(fileResult)) {// file
                Preference.getEditor(context).putString(key, fileResult).commit();
                return fileResult;
            } else if (!StringUtil.isBlank(prefrenceResult) && StringUtil.isBlank(fileResult)) {// pre
                writeIntoText(path+key, prefrenceResult);
                return prefrenceResult;
            } else if (!StringUtil.isBlank(prefrenceResult) && !StringUtil.isBlank(fileResult)) {// both
                return prefrenceResult;
            }
        } catch (Exception e) {
            LogUtil.v("exception",e);
            return "";
        }
        LogUtil.v("return null last");
        return "";
    }

	/**
	 * The trimmed string is parsed, so " 42 " gives 42; blank, "4.2" or anything beyond int range
	 * gives 0, which callers cannot tell from a stored "0".
	 */
	public static int getDateInt(Context context,String key) {
		int value = 0;
		
		try {
			String result = getDateString(context,key);
			try {
				value = Integer.parseInt(result.trim());
			} catch(NumberFormatException e) {
				
			}
		} catch (Exception e) {
		}
		
		return value;
	}
	
	/**
	 * Same parsing as getDateInt, but to long, so values past the int range, such as millisecond
	 * times, parse.
	 */
	public static long getDateLong(Context context,String key) {
		long value = 0;
		
		try {
			String result = getDateString(context,key);
			try {
				value = Long.parseLong(result.trim());
			} catch(NumberFormatException e) {
				
			}
		} catch (Exception e) {
		}
		return value;
	}

    /**
     * Path-based variant of getDateLong, using the file-first precedence of
     * getDateString(context,path,key).
     */
    public static long getDateLong(Context context,String path,String key) {
        long value = 0;

        try {
            String result = getDateString(context,path,key);
            LogUtil.v("getDateLong result:"+result);
            try {
                value = Long.parseLong(result.trim());
            } catch(NumberFormatException e) {
                LogUtil.v("getDateLong NumberFormatException:"+e.getMessage());
            }
        } catch (Exception e) {
            LogUtil.v("getDateLong Exception:"+e.getMessage());
        }
        return value;
    }


    /**
     * Path-based int read, with the same zero fallback as getDateInt.
     */
    public static int getDateInt(Context context, String path, String key) {
        int value = 0;

        try {
            String result = getDateString(context, path, key);
            LogUtil.v("getdateINt:"+result + ",key:"+key);
            try {
                value = Integer.parseInt(result.trim());
            } catch(NumberFormatException e) {

            }
        } catch (Exception e) {
        }

        return value;
    }
	
	/**
	 * Float.parseFloat accepts "1.5", "2" and "NaN"; a blank or bad value gives 0.
	 */
	public static float getDateFloat(Context context,String key) {
		float value = 0;
		
		try {
			String result = getDateString(context,key);
			try {
				value = Float.parseFloat(result.trim());
			} catch(NumberFormatException e) {
				
			}
		} catch (Exception e) {
		}
		
		return value;

	}

	/**
	 * parseBoolean returns true only for "true" in any case; "1", "yes" and "" all give false.
	 */
	public static boolean getDateBoolean(Context context,String key) {
		boolean result = false;
		
		String prefrenceResult = getDateString(context,key);
		try {
			result = Boolean.parseBoolean(prefrenceResult.trim());
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
