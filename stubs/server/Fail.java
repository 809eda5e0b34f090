// Stand-in for the school's backend (which can't be had): an error reply, sent as the envelope's state and msg.
package server;

public class Fail extends Exception
{
    public final int state;

    public Fail(int state, String msg)
    {
        super(msg);
        this.state = state;
    }

    /** A plain error (state 0). */
    public Fail(String msg)
    {
        this(0, msg);
    }
}
