/*
 * Writes values and plain objects to a Parcel in a tagged form and reads them back. Each value
 * record is the marker 1001, a type key, an optional field index and the value. The key is the
 * hashCode of the lowercased class name, and only the keys in isSupportedHash have a codec.
 * writeObject prefixes 1 for a lone supported value, 2 plus the class name for an object written
 * field by field through reflection, or 3 for null, and readTyped mirrors each case. Null or
 * unsupported fields are left out of the stream rather than failing.
 */
package com.baidu.bair.impl.svc.cachechannel;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ParcelUtil {
    /**
     * A null dest is ignored silently. In the object case each declared field, private ones
     * included, is written with its position in getDeclaredFields as its index. The reader sets
     * fields by that position in its own getDeclaredFields array.
     */
    public static void writeObject(Parcel dest, Object obj) {
        if (dest == null) {
            return;
        }

        if (obj == null) {
            // null
            dest.writeInt(3);
            return;
        }

        if (isSupportedType(obj)) {
            // not object
            dest.writeInt(1);
            // Index -1 tells writeTyped to leave the index out, so a lone value record is only
            // 1001, the key and the value.
            writeTyped(dest, -1, obj);
        } else {
            Field[] fields = obj.getClass().getDeclaredFields();
            if (fields.length > 0) {
                dest.writeInt(2);
                dest.writeString(obj.getClass().getName());
            }
            for (int i = 0; i < fields.length; i++) {
                try {
                    // Opened so that private fields can be read, then closed again after the value
                    // is written.
                    fields[i].setAccessible(true);
                    writeTyped(dest, i, fields[i].get(obj));
                    fields[i].setAccessible(false);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (fields.length > 0) {
                // readTyped's field loop runs only while it reads 1001, so this int ends that loop
                // and is consumed by it.
                dest.writeInt(-1001);
            }
        }
    }

    /**
     * A null src returns null. A read position at or past the data size throws a RuntimeException
     * instead.
     */
    public static Object readObject(Parcel src) {
        if (src == null) {
            return null;
        }

        if (src.dataPosition() >= src.dataSize()) {
            throw new RuntimeException("reach to end");
        }
        return readTyped(src, src.readInt());
    }

    private static Object readTyped(Parcel parcel, int type) {
        switch (type) {
            case 1:
                // A lone value: when the 1001 marker is absent, this returns null after consuming
                // only that int. The key read next picks the codec.
                if (parcel.readInt() == 1001) {
                    int first = parcel.readInt();
                    return readValueByHash(parcel, first);
                }
                return null;
            case 2:
                String className = parcel.readString();
                try {
                    // Class.forName and newInstance need the class to be loadable here and to have
                    // an accessible no-argument constructor. Each record's index picks the field
                    // in this new object's own declared-field array.
                    Class clazz = Class.forName(className);
                    Object obj = clazz.newInstance();
                    Field[] fields = obj.getClass().getDeclaredFields();
                    while (parcel.readInt() == 1001) {
                        int first = parcel.readInt();
                        int second = parcel.readInt();
                        setField(fields, second, obj, readValueByHash(parcel, first));
                    }
                    return obj;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // On any of the three failures the remaining field records are still read and
                // dropped. This leaves the parcel positioned after the end marker, ready for the
                // next object.
                skipFields(parcel);
                return null;
            case 3:
                return null;
            default:
                return null;
        }
    }

    private static void skipFields(Parcel parcel) {
        while (parcel.readInt() == 1001) {
            int first = parcel.readInt();
            parcel.readInt();
            readValueByHash(parcel, first);
        }
    }

    /**
     * An index beyond the field array throws ArrayIndexOutOfBoundsException, which is not caught
     * here.
     */
    private static void setField(Field[] fields, int index, Object instance, Object data) {
        try {
            fields[index].setAccessible(true);
            fields[index].set(instance, data);
            fields[index].setAccessible(false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one value by its type key, mirroring writeTyped. An unknown key returns null and
     * consumes nothing. The nested Parcel case returns a new Parcel filled from the stored bytes
     * and rewound to 0.
     */
    private static Object readValueByHash(Parcel parcel, int hash) {
        switch (hash) {
            case -1319843724://Boolean
                return parcel.readValue(boolean.class.getClassLoader());
            case -498327128://float
                return parcel.readFloat();
            case 110459540://parcel
                byte[] bytes = parcel.createByteArray();
                Parcel parcel0 = Parcel.obtain();
                parcel0.unmarshall(bytes, 0, bytes.length);
                parcel0.setDataPosition(0);
                return parcel0;
            case 399748528: //long
                return parcel.readLong();
            case 398507100://byte
                return parcel.readByte();
            case 2919://byte[]
                return parcel.createByteArray();
            case 1677420037://Double
                return parcel.readDouble();
            case 573496714://Integer
                return parcel.readInt();
            case 403185623://List:LinkedList
                List listr = new LinkedList();
                parcel.readList(listr, LinkedList.class.getClassLoader());
                return listr;
            case 1227622382://Map
                return parcel.readHashMap(HashMap.class.getClassLoader());
            case 2111392325://String
                return parcel.readString();
            default:
                return null;
        }
    }

    /**
     * Writes one value record and returns true. For null, an unknown type, or a list or map that
     * fails its check, it writes nothing and returns false. Types are matched by the hashCode of
     * the lowercased fully qualified class name, so only the exact class matches. For example, an
     * ArrayList has a different name and does not match the LinkedList key.
     */
    private static boolean writeTyped(Parcel parcel, int index, Object obj) {
        if (obj == null) {
            return false;
        }
        int objHash = obj.getClass().getName().toLowerCase().hashCode();
        switch (objHash) {
            case -1319843724://Boolean
                // 1001 first second
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                // The index appears only in field records; readTyped case 1 does not read one.
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeValue(obj);
                return true;
            case -498327128://float
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeFloat((Float) obj);
                return true;
            case 110459540://parcel
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeByteArray(((Parcel) obj).marshall());
                return true;
            case 399748528://long
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeLong((Long) obj);
                return true;
            case 398507100://byte
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeByte((Byte) obj);
                return true;
            case 2919://byte[]
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeByteArray((byte[]) obj);
                return true;
            case 1677420037://Double
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeDouble((Double) obj);
                return true;
            case 573496714://Integer
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeInt((Integer) obj);
                return true;
            case 403185623://List:LinkedList
                List listw = (LinkedList) obj;
                // The list is written only when it is non-empty and its first element has a
                // supported type. Later elements are not checked, and writeList encodes them with
                // the platform's own value tags. An empty list writes nothing and returns false.
                if (listw.size() > 0) {
                    Object listObj = listw.get(0);
                    if (isSupportedHash(listObj.getClass().getName().toString().toLowerCase().hashCode())) {
                        parcel.writeInt(1001);
                        parcel.writeInt(objHash);
                        if (-1 != index) {
                            parcel.writeInt(index);
                        }
                        parcel.writeList(listw);
                        return true;
                    }
                }
                break;
            case 1227622382://Map
                Map<String, Object> map = (Map<String, Object>) obj;
                Iterator<String> it = map.keySet().iterator();
                // Maps follow the same rule: only the first entry is checked, and its key must be
                // a String and its value supported. An empty map writes nothing. readValueByHash
                // rebuilds the map as a HashMap.
                if (it.hasNext()) {
                    Object key = it.next();
                    Object value = map.get(key);
                    if (key.getClass().getName().toLowerCase().hashCode() == 2111392325
                            && isSupportedType(value)) {//String
                        parcel.writeInt(1001);
                        parcel.writeInt(objHash);
                        if (-1 != index) {
                            parcel.writeInt(index);
                        }
                        parcel.writeMap((Map) obj);
                        return true;
                    }
                }
                break;
            case 2111392325://String
                // 1001 first second
                parcel.writeInt(1001);
                parcel.writeInt(objHash);
                if (-1 != index) {
                    parcel.writeInt(index);
                }
                parcel.writeString((String) obj);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Calls getClass on its argument, so a null obj throws NullPointerException. writeObject
     * checks for null before calling it.
     */
    public static boolean isSupportedType(Object obj) {
        return isSupportedHash(obj.getClass().getName().toLowerCase().hashCode());
    }

    public static boolean isSupportedHash(int hash) {
        switch (hash) {
            case -1319843724://Boolean
            case -498327128://float
            case 110459540://parcel
            case 399748528://long
            case 398507100://byte
            case 2919://byte[]
            case 1677420037://Double
            case 573496714://Integer
            case 403185623://List:LinkedList
            case 1227622382://Map
            case 2111392325://String
                return true;
            default:
                return false;
        }
    }
}
