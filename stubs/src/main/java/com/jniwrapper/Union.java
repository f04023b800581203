/* Stand-in for JNIWrapper's Union: members overlapping at the start of one block of simulated memory; the
 * active member is the view that is marshalled. Forcing a member re-reads it from the union's bytes. */
package com.jniwrapper;

public class Union extends Parameter
{
    private Parameter[] members = new Parameter[0];
    private Parameter activeMember;
    private boolean checkMembers = true;

    public Union()
    {
    }

    public Union(Parameter[] members)
    {
        init(members);
    }

    public Union(Union other)
    {
        Parameter[] copies = new Parameter[other.members.length];
        for (int i = 0; i < copies.length; i++)
        {
            copies[i] = (Parameter) other.members[i].clone();
        }
        init(copies);
        DataBuffer.copy(other.addr(), addr(), Math.min(getLength(), other.getLength()));
    }

    protected void init(Parameter[] newMembers)
    {
        members = new Parameter[newMembers.length];
        System.arraycopy(newMembers, 0, members, 0, newMembers.length);
        if (address == 0 || keeper != null)
        {
            keeper = new Object();
            address = DataBuffer.allocate(getLength(), keeper);
        }
        for (int i = 0; i < members.length; i++)
        {
            members[i].bind(address, keeper, false);
        }
    }

    public int getLength()
    {
        int length = 0;
        for (int i = 0; i < members.length; i++)
        {
            length = Math.max(length, members[i].getLength());
        }
        int align = getAlignmentRequirement();
        return (length + align - 1) / align * align;
    }

    public int getAlignmentRequirement()
    {
        int align = 1;
        for (int i = 0; i < members.length; i++)
        {
            align = Math.max(align, Math.min(8, members[i].getAlignmentRequirement()));
        }
        return align;
    }

    public Parameter[] getMembers()
    {
        Parameter[] result = new Parameter[members.length];
        System.arraycopy(members, 0, result, 0, members.length);
        return result;
    }

    public void setCheckMembers(boolean checkMembers)
    {
        this.checkMembers = checkMembers;
    }

    public void setActiveMember(Parameter member)
    {
        setActiveMember(member, false);
    }

    /**
     * Selects the active member; with <code>force</code> it is re-read from the union's bytes, otherwise its
     * current value is written into them.
     */
    public void setActiveMember(Parameter member, boolean force)
    {
        if (member != null && checkMembers && indexOf(member) < 0)
        {
            throw new IllegalArgumentException("not a member of this union: " + member);
        }
        activeMember = member;
        if (member != null)
        {
            member.bind(addr(), keeper, !force);
            if (force)
            {
                member.io(true, 1);
            }
        }
    }

    public void setActiveMember(int index)
    {
        setActiveMember(members[index]);
    }

    public void setActiveMember(int index, boolean force)
    {
        setActiveMember(members[index], force);
    }

    private int indexOf(Parameter member)
    {
        for (int i = 0; i < members.length; i++)
        {
            if (members[i] == member)
            {
                return i;
            }
        }
        return -1;
    }

    void bind(long newAddress, Object newKeeper, boolean keepValue)
    {
        super.bind(newAddress, newKeeper, keepValue);
        for (int i = 0; i < members.length; i++)
        {
            members[i].bind(newAddress, newKeeper, false);
        }
        if (activeMember != null && indexOf(activeMember) < 0)
        {
            activeMember.bind(newAddress, newKeeper, false);
        }
    }

    void sync(boolean reading, int depth)
    {
        if (activeMember != null)
        {
            activeMember.io(reading, depth + 1);
        }
    }

    public Object clone()
    {
        return new Union(this);
    }
}
