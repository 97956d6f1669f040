/*
 * Stand-in for the host program's part (the web front end that calls the beans): boots the Spring
 * context, creates the schema if absent, runs one request and prints its IResult as JSON.
 *   <beanName> <method> [key=value ...] [key:int=value ...] [entity.field=value ...]
 * key=value puts a string, key:int=value an Integer (as the front end sends numbers), and
 * entity.field=value a field of the com.fennovik.acl.entity class whose simple name, lower-cased,
 * is entity.
 */
package com.websuites.host;

import com.fennovik.acl.persistence.BasePersistence;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.websuites.core.exception.WsException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.support.GenericApplicationContext;

public class Start {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("用法: <beanName> <method> [key=value ...] [key:int=value ...] [entity.field=value ...]");
			System.exit(2);
		}
		BasePersistence.getSqlSessionFactory();
		try (GenericApplicationContext context = new AnnotationConfigApplicationContext("com.fennovik", "com.websuites")) {
			Object result = run(context, args);
			System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(result));
		} catch (WsException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	public static Object run(GenericApplicationContext context, String[] args) throws Exception {
		Object bean = context.getBean(args[0]);
		HashMap<String, Object> param = new HashMap<String, Object>();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			String key = args[i].substring(0, eq);
			String value = args[i].substring(eq + 1);
			if (key.endsWith(":int")) {
				param.put(key.substring(0, key.length() - 4), Integer.valueOf(value));
			} else if (key.contains(".")) {
				String name = key.substring(0, key.indexOf('.'));
				Object entity = param.get(name);
				if (entity == null) {
					entity = entityClass(name).getDeclaredConstructor().newInstance();
					param.put(name, entity);
				}
				new BeanWrapperImpl(entity).setPropertyValue(key.substring(key.indexOf('.') + 1), value);
			} else {
				param.put(key, value);
			}
		}
		Method method = bean.getClass().getMethod(args[1], HashMap.class);
		try {
			return method.invoke(bean, param);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof WsException) {
				throw (WsException) e.getCause();
			}
			throw new WsException(String.valueOf(e.getCause()), e.getCause());
		}
	}

	private static Class<?> entityClass(String name) throws Exception {
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter((reader, factory) -> true);
		for (BeanDefinition candidate : scanner.findCandidateComponents("com.fennovik.acl.entity")) {
			Class<?> entityClass = Class.forName(candidate.getBeanClassName());
			if (entityClass.getSimpleName().toLowerCase().equals(name)) {
				return entityClass;
			}
		}
		throw new WsException("没有实体类: " + name);
	}
}
