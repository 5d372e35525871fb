// Stand-in for Minecraft's ItemStack (a Forge capability provider): an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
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

    // of
    public static ItemStack m_41712_(CompoundTag saved) {
        return new ItemStack(saved);
    }

    private void load(CompoundTag saved) {
        this.item = Item.byId(saved.m_128461_("id"));
        this.count = saved.m_128451_("Count");
        this.tag = saved.m_128425_("tag", 10) ? saved.m_128469_("tag").m_6426_() : null;
    }

    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(m_41720_().getRegistryName()));
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public CompoundTag serializeNBT() {
        return save(new CompoundTag());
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

    // grow
    public void m_41769_(int amount) {
        setCount(count + amount);
    }

    // shrink
    public void m_41774_(int amount) {
        m_41769_(-amount);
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
        m_41774_(taken);
        return part;
    }

    public static boolean matches(ItemStack first, ItemStack second) {
        if (first.m_41619_() && second.m_41619_()) return true;
        if (first.m_41619_() || second.m_41619_()) return false;
        return first.item == second.item && first.count == second.count && Objects.equals(first.tag, second.tag);
    }

    // getTag
    public CompoundTag m_41783_() {
        return tag;
    }

    // setTag
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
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
        this.tag = shareTag;
    }

    public Component m_41786_() {
        return m_41720_().m_7626_(this);
    }

    // getDestroySpeed
    public float m_41691_(BlockState state) {
        return m_41720_().m_8102_(this, state);
    }

    // isCorrectToolForDrops
    public boolean m_41735_(BlockState state) {
        return m_41720_().m_8096_(state);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
