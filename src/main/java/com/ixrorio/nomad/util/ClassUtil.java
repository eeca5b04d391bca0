/*
 * Builds debug strings of objects by reflection. The static toString collects every declared field
 * as name=value, walking up the superclass chain through appendDeclaredFields. The instance
 * toString writes a nested dump into a caller-supplied StringBuffer and recurses into array and
 * collection fields element by element. The instance form tracks a depth counter on the ClassUtil
 * object that only increases, so its labelling and its recursion limit depend on everything that
 * instance has dumped before.
 */
package com.ixrorio.nomad.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

public class ClassUtil {
    public ClassUtil() {
    }

    /**
     * Returns null if anything throws, including a null obj. With fields a=1 and b=x on class Foo,
     * the result is "Foo[\n[a=1\n, b=x\n]]\n", because the list's own toString adds the inner
     * brackets and ", ".
     */
    public static String toString(Object obj) {
        String returnStr = null;
        try {
            List tmpArr = new ArrayList();
            appendDeclaredFields(obj, obj.getClass(), tmpArr);
            returnStr = obj.getClass().getName().concat("[\n") + tmpArr.toString();
            returnStr = returnStr + "]\n";
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return returnStr;
    }


    private static void appendDeclaredFields(Object obj, Class clz, List tmpArr) {
        try {
            java.lang.reflect.Field fields[] = clz.getDeclaredFields();

            // Makes private fields readable. Without this, get throws IllegalAccessException and
            // the catch ends the walk for this class and its parents.
            AccessibleObject.setAccessible(fields, true);

            for (int i = 0; i < fields.length; i++) {
                fields[i].get(obj);

                // Subclass fields are listed before superclass fields because the recursion runs
                // after this loop.
                tmpArr.add(fields[i].getName() + "=" + fields[i].get(obj) + "\n");
            }

            // Recursion stops at the class directly below Object. If clz is Object itself,
            // getSuperclass() is null, and the resulting exception is caught and printed.
            if (clz.getSuperclass().getSuperclass() != null) {
                appendDeclaredFields(obj, clz.getSuperclass(), tmpArr);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private RuntimeException lastException;
    /**
     * Counts the values this instance has written, across all top-level calls, and is never reset.
     */
    private int depth = 0;

    public String toString(Object _value, StringBuffer resultValue) {

        // After 1000 writes, every further call appends a stop notice instead of dumping, which
        // ends deep or cyclic recursion.
        if (depth > 999) {
            StringBuffer get_able_recursion = resultValue;

            get_able_recursion.append("recursion for bean " + _value.getClass().getName() + " to convert toString occured 1000 times stopping any more recursion ");
            return get_able_recursion.toString();
        }
        if (_value == null) {
            return "";
        }
        Class bean_class = _value.getClass();
        // The reversed isAssignableFrom matches a runtime class that is one of these types or a
        // supertype of one. A plain Object instance therefore counts as simple, while a subclass
        // of Date does not.
        boolean is_simple_type = bean_class.isPrimitive() || bean_class.isAssignableFrom(Byte.class) || bean_class.isAssignableFrom(Short.class) ||
                bean_class.isAssignableFrom(Integer.class) ||
                bean_class.isAssignableFrom(Long.class) || bean_class.isAssignableFrom(Float.class) || bean_class.isAssignableFrom(Double.class) ||
                bean_class.isAssignableFrom(Character.class) || bean_class.isAssignableFrom(Boolean.class) ||
                bean_class.isAssignableFrom(String.class) ||
                bean_class.isAssignableFrom(Date.class);


        if (is_simple_type) {
            // Only the first value written by the instance gets its class name, such as
            // "java.lang.Integer = 5". Later simple values are comma-prefixed, so list elements 1
            // and 2 read ",1,2".
            if (depth > 0) {
                resultValue.append("," + _value.toString());
            } else {
                resultValue.append(bean_class.getName() + " = " + _value.toString());
            }
            depth++;
            return resultValue.toString();
        } else {

            Field[] fields = bean_class.getDeclaredFields();


            // Only this class's declared fields are dumped, not inherited ones. An int field n=3
            // becomes "n = (int) [3\n], ", and a reference type prints as "class
            // java.lang.String".
            resultValue.append(bean_class.getName() + " ");
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                resultValue.append(fields[i].getName());
                resultValue.append(" = (");

                try {
                    resultValue.append(fields[i].getType());
                    resultValue.append(") [");
                    if (fields[i] != null) {

                        Class<?> fieldType = fields[i].getType();

                        // The declared field type must be one of these types or a supertype, such
                        // as Collection or Object. A field declared as a custom List class is
                        // printed directly.
                        boolean is_array_or_collection =
                                fieldType.isArray()
                                        || fieldType.isAssignableFrom(List.class)
                                        || fieldType.isAssignableFrom(ArrayList.class)
                                        || fieldType.isAssignableFrom(Set.class)
                                        || fieldType.isAssignableFrom(SortedSet.class)
                                        || fieldType.isAssignableFrom(AbstractCollection.class)
                                        || fieldType.isAssignableFrom(AbstractList.class)
                                        || fieldType.isAssignableFrom(AbstractSet.class)
                                        || fieldType.isAssignableFrom(HashSet.class)
                                        || fieldType.isAssignableFrom(LinkedHashSet.class)
                                        || fieldType.isAssignableFrom(LinkedList.class)
                                        || fieldType.isAssignableFrom(TreeSet.class)
                                        || fieldType.isAssignableFrom(Vector.class);


                        Object fieldValue = fields[i].get(_value);
                        // Expansion also requires the runtime value to be a Collection or an
                        // array, so a null field falls through and prints "null".
                        if (is_array_or_collection && (fieldValue instanceof Collection || (fieldValue != null && fieldValue.getClass().isArray()))) {
                            if (fieldValue.getClass().isArray()) {
                                for (int j = 0; j < Array.getLength(fieldValue); j++) {
                                    // Recursive calls write into the same buffer. Their return
                                    // values are ignored and each one increments depth.
                                    toString(Array.get(fieldValue, j), resultValue);
                                }
                            } else {
                                for (Object entry : (Collection) fieldValue) {
                                    toString(entry, resultValue);
                                }
                            }
                        } else {
                            resultValue.append(fields[i].get(_value));
                        }
                    } else {
                        resultValue.append(fields[i].get(_value));
                    }
                    resultValue.append("\n");
                } catch (IllegalArgumentException aex) {

                    // Returns "" on a reflection failure, but whatever was already appended stays
                    // in resultValue.
                    return "";
                } catch (IllegalAccessException iex) {

                    return "";
                }
                resultValue.append("], ");
            }
            resultValue.append(" ");
            depth++;
            return resultValue.toString();
        }
    }


    /**
     * Applies the same reversed isAssignableFrom test and type list as the inline
     * is_array_or_collection check in toString.
     */
    private static boolean isArrayOrCollection(Class<?> type) {
        return type.isArray()
                || type.isAssignableFrom(List.class)
                || type.isAssignableFrom(ArrayList.class)
                || type.isAssignableFrom(Set.class)
                || type.isAssignableFrom(SortedSet.class)
                || type.isAssignableFrom(AbstractCollection.class)
                || type.isAssignableFrom(AbstractList.class)
                || type.isAssignableFrom(AbstractSet.class)
                || type.isAssignableFrom(HashSet.class)
                || type.isAssignableFrom(LinkedHashSet.class)
                || type.isAssignableFrom(LinkedList.class)
                || type.isAssignableFrom(TreeSet.class)
                || type.isAssignableFrom(Vector.class);
    }

    /**
     * Uses the same reversed test as the inline is_simple_type check in toString, except that this
     * list has no Boolean.
     */
    private static boolean isSimpleType(Class<?> type) {
        return type.isPrimitive()
                || type.isAssignableFrom(Byte.class)
                || type.isAssignableFrom(Short.class)
                || type.isAssignableFrom(Integer.class)
                || type.isAssignableFrom(Long.class)
                || type.isAssignableFrom(Float.class)
                || type.isAssignableFrom(Double.class)
                || type.isAssignableFrom(Character.class)
                || type.isAssignableFrom(String.class)
                || type.isAssignableFrom(Date.class);
    }

}
