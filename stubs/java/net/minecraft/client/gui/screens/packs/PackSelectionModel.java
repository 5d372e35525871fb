// Stand-in for Minecraft's PackSelectionModel: the pack screen's selected/available lists; commit hands the selection on.
package net.minecraft.client.gui.screens.packs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.server.packs.repository.Pack;

public class PackSelectionModel {
    final List<Pack> f_99903_; // selected, top (highest priority) first
    final List<Pack> f_99904_; // unselected
    private final Consumer<List<Pack>> output;

    /** output receives the selected packs, top first, on commit. */
    public PackSelectionModel(List<Pack> selected, List<Pack> unselected, Consumer<List<Pack>> output) {
        this.f_99903_ = new ArrayList<>(selected);
        this.f_99904_ = new ArrayList<>(unselected);
        this.output = output;
    }

    public Stream<PackSelectionModel.Entry> getSelected() {
        return f_99903_.stream().map(PackEntry::new);
    }

    public Stream<PackSelectionModel.Entry> getUnselected() {
        return f_99904_.stream().map(PackEntry::new);
    }

    public void commit() {
        output.accept(List.copyOf(f_99903_));
    }

    public interface Entry {
        Pack getPack();

        default String getId() {
            return getPack().m_10446_();
        }

        boolean isSelected();

        void select();

        void unselect();
    }

    private class PackEntry implements Entry {
        private final Pack pack;

        PackEntry(Pack pack) {
            this.pack = pack;
        }

        @Override
        public Pack getPack() {
            return pack;
        }

        @Override
        public boolean isSelected() {
            return f_99903_.contains(pack);
        }

        @Override
        public void select() {
            if (f_99904_.remove(pack))
                f_99903_.add(0, pack);
        }

        @Override
        public void unselect() {
            if (f_99903_.remove(pack))
                f_99904_.add(pack);
        }
    }
}
