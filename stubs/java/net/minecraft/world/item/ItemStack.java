// Stand-in for Minecraft's ItemStack (a Forge capability provider): an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    // Loads a stack written by save: item id, count and tag.
    public ItemStack(CompoundTag saved) {
        load(saved);
    }

    private void load(CompoundTag saved) {
        item = Item.byId(saved.m_128461_("id"));
        count = saved.m_128451_("Count");
        tag = saved.m_128425_("tag", 10) ? saved.m_128469_("tag").m_6426_() : null;
    }

    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(m_41720_().getRegistryName()));
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public void deserializeNBT(CompoundTag saved) {
        load(saved);
    }

    public boolean m_41619_() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // getMaxStackSize
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public ItemStack copy() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = copy();
        part.setCount(taken);
        setCount(count - taken);
        return part;
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        if (first.m_41619_() || second.m_41619_()) return first.m_41619_() && second.m_41619_();
        return first.item == second.item && first.count == second.count && Objects.equals(first.tag, second.tag);
    }

    // getTag
    public CompoundTag m_41783_() {
        return tag;
    }

    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag getShareTag() {
        return tag;
    }

    public void readShareTag(CompoundTag shareTag) {
        tag = shareTag;
    }

    // getHoverName
    public Component m_41786_() {
        return m_41720_().m_7626_(this);
    }
}
