/*
 * Builds the navigation request for the app-wide action that opens the page screen. The factory
 * hands out a new, empty action. Chained setters then fill any of five optional string arguments
 * (title, text, html, url, slug) into one map, in any order. A navigator reads getActionId and
 * getArguments from the finished object. Arguments that were never set reach the destination as
 * null strings.
 */
package com.d2d.app;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NavGraphDirections {
  private NavGraphDirections() {
  }

  /**
   * Each call returns a new instance, so values set on one request never carry over into another.
   */
  public static ActionGlobalToPageFragment actionGlobalToPageFragment() {
    return new ActionGlobalToPageFragment();
  }

  public static class ActionGlobalToPageFragment implements NavDirections {
    /**
     * Keyed by argument name. A key is present only after its setter has run, and equals relies on
     * that to tell an explicit null from an unset argument.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalToPageFragment() {
    }

    @SuppressWarnings("unchecked")
    public ActionGlobalToPageFragment setTitle(@Nullable String title) {
      // Null is stored as a real entry, so setTitle(null) makes the key present even though the
      // value is null; the other setters behave the same.
      this.arguments.put("title", title);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionGlobalToPageFragment setText(@Nullable String text) {
      this.arguments.put("text", text);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionGlobalToPageFragment setHtml(@Nullable String html) {
      this.arguments.put("html", html);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionGlobalToPageFragment setUrl(@Nullable String url) {
      this.arguments.put("url", url);
      return this;
    }

    @SuppressWarnings("unchecked")
    public ActionGlobalToPageFragment setSlug(@Nullable String slug) {
      this.arguments.put("slug", slug);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Builds a new Bundle on every call and always writes all five keys. A missing entry and a
      // stored null both come out as a null string, so the destination gets the same bundle either
      // way.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        __outBundle.putString("title", null);
      }
      if (arguments.containsKey("text")) {
        String text = (String) arguments.get("text");
        __outBundle.putString("text", text);
      } else {
        __outBundle.putString("text", null);
      }
      if (arguments.containsKey("html")) {
        String html = (String) arguments.get("html");
        __outBundle.putString("html", html);
      } else {
        __outBundle.putString("html", null);
      }
      if (arguments.containsKey("url")) {
        String url = (String) arguments.get("url");
        __outBundle.putString("url", url);
      } else {
        __outBundle.putString("url", null);
      }
      if (arguments.containsKey("slug")) {
        String slug = (String) arguments.get("slug");
        __outBundle.putString("slug", slug);
      } else {
        __outBundle.putString("slug", null);
      }
      return __outBundle;
    }

    /**
     * Returns null both when the title was never set and when it was set to null. Only the map's
     * containsKey can tell these cases apart.
     */
    public String getTitle() {
      return (String) arguments.get("title");
    }

    public String getText() {
      return (String) arguments.get("text");
    }

    public String getHtml() {
      return (String) arguments.get("html");
    }

    public String getUrl() {
      return (String) arguments.get("url");
    }

    public String getSlug() {
      return (String) arguments.get("slug");
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      // The same id for every instance, so two requests differ only through their arguments.
      return R.id.action_global_to_pageFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalToPageFragment that = (ActionGlobalToPageFragment) object;
      // Key presence is checked before the value, so an action after setTitle(null) is not equal
      // to one where setTitle was never called, even though their getters and bundles match.
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
        return false;
      }
      if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
        return false;
      }
      if (arguments.containsKey("html") != that.arguments.containsKey("html")) {
        return false;
      }
      if (getHtml() != null ? !getHtml().equals(that.getHtml()) : that.getHtml() != null) {
        return false;
      }
      if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
        return false;
      }
      if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
        return false;
      }
      if (arguments.containsKey("slug") != that.arguments.containsKey("slug")) {
        return false;
      }
      if (getSlug() != null ? !getSlug().equals(that.getSlug()) : that.getSlug() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      // Folds the five values and then the action id with a multiply-by-31 chain, counting nulls
      // as 0. With nothing set the result is 31^6 = 887503681 plus the action id, wrapping on int
      // overflow. Key presence is ignored here, so objects that equals accepts still hash alike.
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getText() != null ? getText().hashCode() : 0);
      result = 31 * result + (getHtml() != null ? getHtml().hashCode() : 0);
      result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
      result = 31 * result + (getSlug() != null ? getSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalToPageFragment(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", text=" + getText()
          + ", html=" + getHtml()
          + ", url=" + getUrl()
          + ", slug=" + getSlug()
          + "}";
    }
  }
}
