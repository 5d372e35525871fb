// Stand-in for Forge's PermissionGatherEvent: Nodes collects every mod's permission nodes at server start.
package net.minecraftforge.server.permission.events;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final Map<String, PermissionNode<?>> nodes = new LinkedHashMap<>();

        public void addNodes(PermissionNode<?>... toAdd) {
            for (PermissionNode<?> node : toAdd)
                if (nodes.putIfAbsent(node.getNodeName(), node) != null)
                    throw new IllegalArgumentException("Permission node " + node.getNodeName() + " registered twice");
        }

        public Collection<PermissionNode<?>> getNodes() {
            return Collections.unmodifiableCollection(nodes.values());
        }
    }
}
