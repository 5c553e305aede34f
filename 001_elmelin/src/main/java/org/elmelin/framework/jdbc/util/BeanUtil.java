/*
 * Reflection helpers that move values between objects and string maps, compare and copy same-named
 * fields, and build or call getter and setter names. The field-based helpers read only fields
 * declared on the object's own class; map conversion recurses into fields whose type is a
 * BaseBean, sharing one map with the nested bean. Most reflection helpers catch their failures and
 * print them instead of throwing, so a caller cannot tell a partial copy from a complete one.
 */
package org.elmelin.framework.jdbc.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.elmelin.framework.bean.BaseBean;

/**
 * bean的操作方法工具
 */
public class BeanUtil {
	
	/**
	 * 将map中内容映射到bean中
	 * @param  map
	 * @param  thisObj 
	 */
	public static void mapToObjAndUnPack(Map<String, String> map, Object thisObj) {
		try {
			Class<?> clazz = thisObj.getClass();
			// Only fields declared on the object's own class are visited, not inherited ones. A
			// map value the field type cannot take skips only that field.
			for (Field field : clazz.getDeclaredFields()) {
				Class<?> type = field.getType();
				String filedName = field.getName();
				field.setAccessible(true);
				// A nested BaseBean field is filled from the same flat map, so one map fills both
				// levels, e.g. key city reaches a nested bean's city field.
				if (BaseBean.class.isAssignableFrom(type)) {// BaseBean类型的属性需要递归到bean下面
					Object object = field.get(thisObj);
					if (object == null) {
						// A failure here, such as a missing no-argument constructor, ends the
						// whole walk in the outer catch, leaving fields visited earlier already
						// set.
						object = type.newInstance();
						field.set(thisObj, object);
					}
					mapToObjAndUnPack(map, object);
				}else{
					if (filedName.equals("class")) {
						continue;
					}
					Object obj = map.get(filedName);
					if (obj != null) {
						try {
							field.set(thisObj, obj);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 向obj中添加map中的属性
	 * @param  map
	 * @param  thisObj 
	 */
	public static void addMapToObj(Map<String, String> map, Object thisObj) {
		try {
			Class<?> clazz = thisObj.getClass();
			for (Field field : clazz.getDeclaredFields()) {
				String filedName = field.getName();
				field.setAccessible(true);
				// Only fields that are still null are filled; a primitive field reads as a boxed
				// value, never null, so it is never filled here.
				if (filedName.equals("class") || field.get(thisObj) != null) {
					continue;
				}
				//判断bean中对象的属性不存在时才添加属性
				Object obj = map.get(filedName);
				if (obj != null) {
					try {
						field.set(thisObj, obj);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 将对象列表转成map，并且解包继承属相
	 * @param  list 
	 * @param  <T> 
	 * @return 
	 */
	public static <T> List<Map<String, String>> listObjToMapAndunPackBaseBean(List<T> list) {
		// Each element gets its own new map, so keys never carry over between elements; the result
		// keeps the list order.
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		for (T t : list) {
			Map<String, String> objToMapAndunPackBaseBean = new HashMap<String, String>();
			mapList.add(objToMapAndunPackBaseBean(objToMapAndunPackBaseBean, t));
		}
		return mapList;
	}
	
	/**
	 * 将对象转成map，并且解包继承属相
	 * @param  map
	 * @param  obj 
	 */
	public static <T> Map<String, String> objToMapAndunPackBaseBean(Map<String, String> map, T obj) {
		try {
			Class<?> clazz = obj.getClass();
			for (Field field : clazz.getDeclaredFields()) {
				Class<?> type = field.getType();
				String filedName = field.getName();
				field.setAccessible(true);
				if (BaseBean.class.isAssignableFrom(type)) {
					Object object = field.get(obj);
					// The nested bean writes into the same map; a null nested bean adds nothing.
					if (object != null) objToMapAndunPackBaseBean(map, object);
				}else{
					if (filedName.equals("class")) {
						continue;
					}
					//判断bean中对象的属性不存在时才添加属性
					Object obj2 = map.get(filedName);
					// A key already in the map is kept, so when the outer and a nested bean share
					// a field name the one visited first wins; values are stored via toString and
					// nulls add no key.
					if (obj2 == null) {
						Object result = field.get(obj);
						if (result != null) {
							map.put(filedName, result.toString());
						}
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 判定给定字符串是否绝对等于与其中之一
	 * @param  value 
	 * @param  vlues 
	 * @return 
	 */
	public static boolean equalsBuilder(String value, String...vlues) {
		// Exact, case-sensitive match against each candidate; false when none are given, e.g.
		// value a with candidates b and a gives true. value must not be null.
		boolean result = false;
		for (String str : vlues) {
			if (value.equals(str)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 
	 * 判定给定字符串是否在相对等于等于与其中之一
	 * @param  value 
	 * @param  vlues 
	 * @return 
	 */
	public static boolean containsBuilder(String value, String...vlues) {
		boolean result = false;
		for (String str : vlues) {
			// Substring test, e.g. user_name with candidate name gives true.
			if (value.contains(str)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 
	 * 判定给定字符串是否以其中之一结尾
	 * @param  value 
	 * @param  vlues 
	 * @return 
	 */
	public static boolean endWithBuilder(String value, String...vlues) {
		boolean result = false;
		for (String str : vlues) {
			// Suffix test, e.g. createdAt with candidate At gives true.
			if (value.endsWith(str)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 获取bean中get方法名字
	 * @param  fieldName 
	 * @return 
	 */
	public static String getReadMethodName(String fieldName) {
		// Only the first character is upper-cased, e.g. userName gives getUserName.
		return  "get" + StringUtils.capitalize(fieldName);
	}
	
	/**
	 * 获取bean中set方法名
	 * @param  fieldName 
	 * @return 
	 */
	public static String getWriteMethodName(String fieldName) {
		return  "set" + StringUtils.capitalize(fieldName);
	}
	
	
	/**
	 * 执行bean中方法
	 * @param  fieldNameOrMethodName 
	 * @param  value 
	 * @param  thisObj 
	 * @param  types
	 */
	public static void setMethod(String fieldNameOrMethodName, Object value, Object thisObj, Class<?>[] types) {
		try {
			Class<?> clazz = Class.forName(thisObj.getClass().getName());
			String methodName ;
			// A name already starting with set is used as the method name; otherwise set is
			// prefixed to the capitalized name, e.g. age gives setAge.
			if(!String.valueOf(fieldNameOrMethodName).startsWith("set")){
				methodName = "set" + StringUtils.capitalize(fieldNameOrMethodName);
			}else{
				methodName = fieldNameOrMethodName.toString();
			}
			// getMethod finds public methods only, inherited ones included, with exactly matching
			// parameter types; value is passed as the one argument, so types should hold one
			// class. A missing method is ignored silently.
			Method method = clazz.getMethod(methodName, types); 
			method.invoke(thisObj, value);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将temp中同名字段的非空值复制到obj中
	 * @param obj 
	 * @param temp 
	 */
	public static void setSameParmWithAllValue(Object obj, Object temp) {
		Class<?> classObj = obj.getClass();
		try {
			Field[] fieldsObj = classObj.getDeclaredFields();
			for (Field fieldObj : fieldsObj) {
				fieldObj.setAccessible(true);
				try {
					// serialVersionUID, createdAt and updatedAt are never copied; a field absent
					// from temp throws NoSuchFieldException and only that field is skipped.
					if ("serialVersionUID".equals(fieldObj.getName()) || "createdAt".equals(fieldObj.getName()) || "updatedAt".equals(fieldObj.getName())) {
						continue;
					}
					Field filedTemp = temp.getClass().getDeclaredField(fieldObj.getName());
					filedTemp.setAccessible(true);
					Object tempValue = filedTemp.get(temp);
					if (tempValue != null) {
						fieldObj.set(obj, tempValue);
					}
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 自动赋值相同的字段属性
	 * @param obj 对象
	 * @param temp putObj对象
	 */
	public static void setSameParmWithValue(Object obj, Object temp) {
		Class<?> classObj = obj.getClass();
		try {
			Field[] fieldsObj = classObj.getDeclaredFields();
			for (Field fieldObj : fieldsObj) {
				fieldObj.setAccessible(true);
				try {
					if ("serialVersionUID".equals(fieldObj.getName()) || "createdAt".equals(fieldObj.getName()) || "updatedAt".equals(fieldObj.getName())) {
						continue;
					}
					Field filedTemp = temp.getClass().getDeclaredField(fieldObj.getName());
					filedTemp.setAccessible(true);
					Object tempValue = filedTemp.get(temp);
					Object objValue = fieldObj.get(obj);
					// Unlike setSameParmWithAllValue, a value already in obj is kept; only its
					// nulls are filled.
					if (objValue == null && tempValue != null) {
						fieldObj.set(obj, tempValue);
					}
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 找出两个对象之间的差异
	 * @param obj 
	 * @param temp
	 * @param   <T>
	 * @return 
	 */
	public static <T> T getDifferenceBean(T obj, T temp) {
		Class<?> classObj = obj.getClass();
		boolean has = false;
		try {
			// The result is a new instance holding only the fields whose temp value is non-null
			// and differs from obj, e.g. name a vs b with age null in temp gives name b and age at
			// its default.
			T editVO = (T) classObj.newInstance();
			Field[] fieldsObj = classObj.getDeclaredFields();
			for (Field fieldObj : fieldsObj) {
				fieldObj.setAccessible(true);
				try {
					Object originValue = fieldObj.get(obj);
					Object tempValue = fieldObj.get(temp);
					if (tempValue != null && !tempValue.equals(originValue)) {
						has = true;
						fieldObj.set(editVO, tempValue);
					}
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			// null means no field differed, or instantiation failed.
			if (has) {
				return editVO;
			} else {
				return null;
			}
		} catch (InstantiationException | IllegalAccessException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * 找出对象中属性名称一样而值不一样的属性并复制
	 * @param obj
	 * @param temp
	 * @param   <T>
	 * @param   <V>
	 * @return 
	 */
	public static <T, V> T getDifferenceBeanTwo(T obj, V temp) {
		Class<?> classObj = obj.getClass();
		Class<?> classVObj = temp.getClass();
		Field[] fieldsObj = classObj.getDeclaredFields();
		Field[] fieldsVObj = classVObj.getDeclaredFields();
		// Fields are paired by name across the two classes in a nested loop; obj is changed in
		// place and also returned, and serialVersionUID is skipped.
		for (Field fieldTObj : fieldsObj) {
			for (Field fieldVObj : fieldsVObj) {
				fieldVObj.setAccessible(true);
				fieldTObj.setAccessible(true);
				try {
					if (!fieldTObj.getName().equals("serialVersionUID") && fieldTObj.getName().equals(fieldVObj.getName())) {
						Object originValue = fieldTObj.get(obj);
						Object tempValue = fieldVObj.get(temp);
						if (tempValue != null && !tempValue.equals(originValue)) {
							fieldTObj.set(obj, tempValue);
						}
					}
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		}
		return obj;
	}
}
