/*
 * Binds the twelve views of the ConsultantsListActivity layout to that activity's fields, and
 * clears them again. inject looks up each id in source through the ButterKnife finder, casts the
 * view to the field's type and stores it on target. reset sets the same twelve fields back to
 * null. inject has to run after the layout is set and before any code reads these fields.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ConsultantsListActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field description is
   * what its error names. A view of the wrong class fails on the cast, so layout ids and field
   * types must stay in step with the activity.
   */
  public static void inject(ButterKnife.Finder finder, final ConsultantsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_tab_expert_consultant, "field 'vTabExpertConsultant'");
    target.vTabExpertConsultant = view;
    view = finder.findRequiredView(source, R.id.view_tab_university_consultant, "field 'vTabUniversityConsultant'");
    target.vTabUniversityConsultant = view;
    target.tvBack = (TextView) finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.textview_tab_teacher_consultant, "field 'tvTabTeacherConsultant'");
    target.tvTabTeacherConsultant = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_teacher, "field 'mPullRefreshListViewTeacher'");
    target.mPullRefreshListViewTeacher = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_expert_consultant, "field 'tvTabExpertConsultant'");
    target.tvTabExpertConsultant = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_tab_teacher_consultant, "field 'vTabTeacherConsultant'");
    target.vTabTeacherConsultant = view;
    view = finder.findRequiredView(source, R.id.textview_tab_university_consultant, "field 'tvTabUniversityConsultant'");
    target.tvTabUniversityConsultant = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_university, "field 'mPullRefreshListViewUniversity'");
    target.mPullRefreshListViewUniversity = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_expert, "field 'mPullRefreshListViewExpert'");
    target.mPullRefreshListViewExpert = (PullToRefreshListView) view;
  }

  /**
   * Drops every reference that inject stored, so the activity no longer holds the views after this
   * call.
   */
  public static void reset(ConsultantsListActivity target) {
    target.vTabExpertConsultant = null;
    target.vTabUniversityConsultant = null;
    target.tvBack = null;
    target.tvTabTeacherConsultant = null;
    target.mPullRefreshListViewTeacher = null;
    target.tvTitle = null;
    target.tvTabExpertConsultant = null;
    target.vTabTeacherConsultant = null;
    target.tvTabUniversityConsultant = null;
    target.mPullRefreshListViewUniversity = null;
    target.tvNext = null;
    target.mPullRefreshListViewExpert = null;
  }
}
