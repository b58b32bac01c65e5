// Stand-in for firebase-firestore (not served here): turns Maps and beans into stored values and documents back into beans.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored values are those Firestore keeps: null, Boolean, Long (every whole number), Double,
 * String, Timestamp (also for a Date), DocumentReference, List and Map. A bean becomes a Map of
 * its properties: getX()/isX() is property "x" (only the first letter lower-cased, so
 * getSender_id is "sender_id" and isIs_read is "is_read"), public fields by their names.
 */
final class DocumentMapper {

    private DocumentMapper() {
    }

    static Map<String, Object> toDocument(Object data) {
        Object value = toValue(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("A document must be a Map or a bean, not " + data);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> document = (Map<String, Object>) value;
        return document;
    }

    static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp
                || value instanceof DocumentReference) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            // Short, Byte, BigInteger and other Number types become long here, while Firestore's
            // mapper rejects any number that is not an int, long, float or double.
            return ((Number) value).longValue();
        }
        // A Character is stored as a String here, while Firestore's mapper throws for it. An enum
        // is stored by toString(), which it may override, while Firestore stores the constant's
        // name.
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into Strings, while Firestore's mapper throws for a
                // Map with non-String keys.
                map.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(toValue(element));
            }
            return list;
        }
        // Arrays are stored as Lists here, while Firestore's mapper refuses to serialize arrays.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toValue(Array.get(value, i)));
            }
            return list;
        }
        return beanToMap(value);
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    map.put(field.getName(), toValue(field.get(bean)));
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                String name = method.getName();
                Class<?> returnType = method.getReturnType();
                if (name.startsWith("get") && name.length() > 3 && returnType != void.class) {
                    map.put(propertyName(name.substring(3)), toValue(method.invoke(bean)));
                } else if (name.startsWith("is") && name.length() > 2 && (returnType == boolean.class || returnType == Boolean.class)) {
                    map.put(propertyName(name.substring(2)), toValue(method.invoke(bean)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not read the properties of " + bean.getClass().getName(), e);
        }
        return map;
    }

    private static String propertyName(String accessorSuffix) {
        // Only the first letter is lowered, so getURL gives "uRL", while Firestore lowers the
        // whole leading run of capitals and gives "url".
        return Character.toLowerCase(accessorSuffix.charAt(0)) + accessorSuffix.substring(1);
    }

    static <T> T toBean(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method method : type.getMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) && method.getName().startsWith("set")
                        && method.getName().length() > 3 && method.getParameterTypes().length == 1) {
                    setters.put(propertyName(method.getName().substring(3)), method);
                }
            }
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Method setter = setters.get(entry.getKey());
                Field field = setter == null ? publicField(type, entry.getKey()) : null;
                if (setter == null && field == null) {
                    Log.w("Firestore", "No setter/field for " + entry.getKey() + " found on " + type.getName());
                    continue;
                }
                Type target = setter != null ? setter.getGenericParameterTypes()[0] : field.getGenericType();
                Object value = convert(entry.getValue(), target);
                if (value == null && rawClass(target).isPrimitive()) {
                    continue;
                }
                if (setter != null) {
                    setter.invoke(bean, value);
                } else {
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map a document to " + type.getName(), e);
        }
    }

    private static Field publicField(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            return Modifier.isStatic(field.getModifiers()) ? null : field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type target) {
        Class<?> raw = rawClass(target);
        if (value == null || raw == Object.class) {
            return value instanceof Map || value instanceof List ? copyValue(value) : value;
        }
        if (value instanceof Number && raw != String.class) {
            Number number = (Number) value;
            if (raw == int.class || raw == Integer.class) {
                // Values outside the int range wrap here: 3000000000 becomes -1294967296.
                // Firestore's mapper throws for them instead.
                return number.intValue();
            } else if (raw == long.class || raw == Long.class) {
                return number.longValue();
            } else if (raw == double.class || raw == Double.class) {
                return number.doubleValue();
            } else if (raw == float.class || raw == Float.class) {
                return number.floatValue();
            } else if (raw == short.class || raw == Short.class) {
                return number.shortValue();
            } else if (raw == byte.class || raw == Byte.class) {
                return number.byteValue();
            }
        }
        if (value instanceof Boolean && (raw == boolean.class || raw == Boolean.class)) {
            return value;
        }
        if (value instanceof Timestamp && raw == Date.class) {
            return ((Timestamp) value).toDate();
        }
        if (value instanceof String && raw.isEnum()) {
            return Enum.valueOf((Class<Enum>) raw, (String) value);
        }
        if (value instanceof List && Collection.class.isAssignableFrom(raw)) {
            Type elementType = target instanceof ParameterizedType ? ((ParameterizedType) target).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(convert(element, elementType));
            }
            return list;
        }
        if (value instanceof Map) {
            return Map.class.isAssignableFrom(raw) ? copyValue(value) : toBean((Map<String, Object>) value, raw);
        }
        if (raw.isInstance(value)) {
            return value;
        }
        throw new RuntimeException("Could not deserialize a " + value.getClass().getSimpleName() + " to " + raw.getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return (Map<String, Object>) copyValue(data);
    }

    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copyValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(copyValue(element));
            }
            return list;
        }
        return value;
    }

    /** Order across types as in Firestore: null, booleans, numbers, timestamps, strings, then the rest. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null) {
            return c;
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            // Double.compare sorts NaN after every number, while Firestore sorts NaN before all
            // other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        // Lists and Maps are not Comparable, so all of them compare equal here. Firestore orders
        // arrays element by element and maps by their entries.
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof Timestamp) {
            return 3;
        } else if (value instanceof String) {
            return 4;
        }
        return 5;
    }
}
