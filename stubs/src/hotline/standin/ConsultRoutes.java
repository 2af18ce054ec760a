// Stand-in for the hotline server (the real one can't be had): the consultant API (api_consult, api_find).
package hotline.standin;

class ConsultRoutes {

    static void register(StandInServer s) {
    }
}
