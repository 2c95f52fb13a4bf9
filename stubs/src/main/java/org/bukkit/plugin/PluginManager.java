// Stand-in for Paper.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler settings) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            var settings = method.getAnnotation(EventHandler.class);
            if (settings != null) this.handlers.add(new Handler(listener, method, settings));
        }
        // NORMAL first, MONITOR last; the sort is stable.
        this.handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    public void callEvent(Object event) {
        for (Handler handler : this.handlers) {
            // ignoreCancelled applies here only to EntityChangeBlockEvent, whereas Paper skips
            // such handlers for any cancelled Cancellable event.
            boolean skip = handler.settings().ignoreCancelled() && event instanceof EntityChangeBlockEvent change && change.isCancelled();
            try {
                if (!skip && handler.method().getParameterTypes()[0].isInstance(event)) handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException exception) {
                // A handler's exception stops dispatch here, whereas Paper logs it and carries on.
                throw new IllegalStateException(exception);
            }
        }
    }
}
