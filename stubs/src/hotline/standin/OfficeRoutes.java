// Stand-in for the hotline server (the real one can't be had): call intake and the judging department's cases.
package hotline.standin;

class OfficeRoutes {

    static void register(StandInServer s) {
    }
}
