// Stand-in for Forge.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.*;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
	public static final MinecraftForge EVENT_BUS = new MinecraftForge();
	private final Set<Method> listeners = new LinkedHashSet<>();

	public void register(Class<?> target) {
		for (Method method : target.getMethods()) if (method.isAnnotationPresent(SubscribeEvent.class)) listeners.add(method);
	}
	/**
	 * Returns nothing, unlike Forge's post, which reports cancellation.
	 */
	public void post(Object event) {
		for (Method listener : listeners) try {
			if (listener.getParameterTypes()[0].isInstance(event)) listener.invoke(null, event);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e.getCause());
		}
	}
}
