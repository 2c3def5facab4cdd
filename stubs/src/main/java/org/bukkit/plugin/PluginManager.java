/* Stand-in for the Bukkit API, written for this project: not the real API. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Holds the enabled plug-ins and their listeners. */
public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    /** The enabled plug-ins. */
    public List<JavaPlugin> getPlugins() { return plugins; }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.add(plugin);
        plugin.onEnable();
    }

    /** Calls onDisable; after it the plug-in's listeners and commands no longer run. */
    public void disablePlugin(JavaPlugin plugin) {
        if (!plugins.remove(plugin)) return;
        listeners.values().removeIf(plugin::equals);
        plugin.onDisable();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

    /** Calls each registered @EventHandler method whose parameter takes this event. */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), e);
                }
            }
        }
    }
}
