/*
 * Stand-in for the outside framework's PersistenceBeanFactory (com.websuites.*, not served by any
 * registry): getBean hands out one shared instance per class, createBean a new one.
 */
package com.websuites.core.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PersistenceBeanFactory {

	private static final PersistenceBeanFactory FACTORY = new PersistenceBeanFactory();

	private final Map<Class<?>, Object> beans = new ConcurrentHashMap<Class<?>, Object>();

	public static PersistenceBeanFactory getPersistenceBeanFactory() {
		return FACTORY;
	}

	public <T> T getBean(Class<T> beanClass) {
		return beanClass.cast(beans.computeIfAbsent(beanClass, this::createBean));
	}

	public <T> T createBean(Class<T> beanClass) {
		try {
			return beanClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("无法创建持久化对象 " + beanClass.getName(), e);
		}
	}
}
