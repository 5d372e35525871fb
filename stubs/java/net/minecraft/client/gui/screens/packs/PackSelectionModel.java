// Stand-in for Minecraft's PackSelectionModel: the pack screen's selected packs (top first), from and back to the PackRepository.
package net.minecraft.client.gui.screens.packs;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

public class PackSelectionModel {
    final List<Pack> f_99903_ = new ArrayList<>(); // selected
    private final PackRepository repository;

    public PackSelectionModel(PackRepository repository) {
        this.repository = repository;
        repository.m_10524_().forEach(pack -> f_99903_.add(0, pack));
    }

    public Stream<PackSelectionModel.Entry> getSelected() {
        return f_99903_.stream().map(pack -> () -> pack);
    }

    public void commit() {
        List<String> ids = new ArrayList<>();
        f_99903_.forEach(pack -> ids.add(0, pack.m_10446_()));
        repository.m_10509_(ids);
    }

    public interface Entry {
        Pack getPack();
    }
}
