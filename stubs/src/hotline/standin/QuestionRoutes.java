// Stand-in for the hotline server (the real one can't be had): questions and answers, registration details, identity upload (api_u, api_common).
package hotline.standin;

class QuestionRoutes {

    static void register(StandInServer s) {
    }
}
