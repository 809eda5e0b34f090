// Stand-in for the school's backend (which can't be had): one path's work; the returned object becomes the reply's result.
package server;

public interface Handler
{
    Object handle(Call c) throws Fail;
}
