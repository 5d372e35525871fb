// Stand-in for Minecraft's PackSelectionModel: the pack screen's selected packs (top first); commit hands them on.
package net.minecraft.client.gui.screens.packs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.server.packs.repository.Pack;

public class PackSelectionModel {
    final List<Pack> f_99903_; // selected
    private final Consumer<List<Pack>> output;

    public PackSelectionModel(List<Pack> selected, Consumer<List<Pack>> output) {
        this.f_99903_ = new ArrayList<>(selected);
        this.output = output;
    }

    public Stream<PackSelectionModel.Entry> getSelected() {
        return f_99903_.stream().map(pack -> () -> pack);
    }

    public void commit() {
        output.accept(List.copyOf(f_99903_));
    }

    public interface Entry {
        Pack getPack();
    }
}
