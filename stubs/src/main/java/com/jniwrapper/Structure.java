/* Stand-in for JNIWrapper's Structure: a C struct laid out in its own block of simulated memory, members in
 * declaration order with natural alignment capped by the pack value; the members become live views of it. */
package com.jniwrapper;

public class Structure extends Parameter
{
    private Parameter[] members = new Parameter[0];
    private int[] offsets = new int[0];
    private short pack = 8;
    private int length;
    private int alignment = 1;

    public Structure()
    {
    }

    public Structure(Parameter[] members, short pack)
    {
        init(members, pack);
    }

    protected void init(Parameter[] members)
    {
        init(members, (short) 8);
    }

    protected void init(Parameter[] members, short pack)
    {
        Parameter[] copy = new Parameter[members.length];
        System.arraycopy(members, 0, copy, 0, members.length);
        this.pack = pack;
        int[] newOffsets = new int[copy.length];
        int offset = 0;
        int maxAlign = 1;
        for (int i = 0; i < copy.length; i++)
        {
            int align = Math.max(1, Math.min(copy[i].getAlignmentRequirement(), pack));
            offset = (offset + align - 1) / align * align;
            newOffsets[i] = offset;
            offset += copy[i].getLength();
            maxAlign = Math.max(maxAlign, align);
        }
        length = (offset + maxAlign - 1) / maxAlign * maxAlign;
        this.alignment = maxAlign;
        this.members = copy;
        this.offsets = newOffsets;
        if (address == 0 || keeper != null) // a view of foreign memory keeps its place
        {
            keeper = new Object();
            address = DataBuffer.allocate(length, keeper);
        }
        for (int i = 0; i < copy.length; i++)
        {
            copy[i].bind(address + newOffsets[i], keeper, true);
        }
    }

    /** Copies all member values from a structure of the same layout. */
    protected void initFrom(Structure other)
    {
        DataBuffer.copy(other.addr(), addr(), Math.min(getLength(), other.getLength()));
        io(true, 0);
    }

    public Parameter[] getMembers()
    {
        Parameter[] result = new Parameter[members.length];
        System.arraycopy(members, 0, result, 0, members.length);
        return result;
    }

    public int getLength()
    {
        return length;
    }

    public int getAlignmentRequirement()
    {
        return alignment;
    }

    void bind(long newAddress, Object newKeeper, boolean keepValue)
    {
        super.bind(newAddress, newKeeper, keepValue);
        for (int i = 0; i < members.length; i++)
        {
            members[i].bind(newAddress + offsets[i], newKeeper, false);
        }
    }

    void sync(boolean reading, int depth)
    {
        for (int i = 0; i < members.length; i++)
        {
            members[i].io(reading, depth + 1);
        }
    }

    public Object clone()
    {
        Parameter[] copies = new Parameter[members.length];
        for (int i = 0; i < members.length; i++)
        {
            copies[i] = (Parameter) members[i].clone();
        }
        return new Structure(copies, pack);
    }
}
