// Stand-in for Minecraft's PackRepository: the client's selected resource packs (top of the list last, as Minecraft orders them).
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackRepository {
    private final List<Pack> selected = new ArrayList<>(List.of(new Pack("vanilla"), new Pack("mod_resources")));

    public Collection<Pack> m_10524_() { // getSelectedPacks
        return List.copyOf(selected);
    }

    public void m_10509_(Collection<String> ids) { // setSelected
        selected.clear();
        ids.forEach(id -> selected.add(new Pack(id)));
    }
}
