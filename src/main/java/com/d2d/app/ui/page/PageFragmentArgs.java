/*
 * Holds five optional String navigation arguments for a page screen (title, text, html, url and
 * slug) in a raw HashMap keyed by name. fromBundle and fromSavedStateHandle accept any subset and
 * store null for each key that is absent, so an instance they return has all five keys. Builder
 * starts empty and adds only the keys whose setters are called. toBundle and toSavedStateHandle
 * write all five keys, using null where a key is absent. No value is validated, and any of them
 * may be null.
 */
package com.d2d.app.ui.page;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PageFragmentArgs implements NavArgs {
  /**
   * Key presence matters beyond the values: equals compares which keys exist, while each getter
   * returns null both for an absent key and for a key mapped to null.
   */
  private final HashMap arguments = new HashMap();

  private PageFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PageFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries into a fresh map, so the built instance does not follow later
    // setter calls on that Builder.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PageFragmentArgs __result = new PageFragmentArgs();
    // Sets the app's class loader on the bundle before any read.
    bundle.setClassLoader(PageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("title")) {
      String title;
      // getString returns null both when the stored value is null and when the key holds a
      // non-String value, so neither case fails here.
      title = bundle.getString("title");
      __result.arguments.put("title", title);
    } else {
      // Storing null instead of leaving the key out keeps the key set complete, which matters for
      // equals.
      __result.arguments.put("title", null);
    }
    if (bundle.containsKey("text")) {
      String text;
      text = bundle.getString("text");
      __result.arguments.put("text", text);
    } else {
      __result.arguments.put("text", null);
    }
    if (bundle.containsKey("html")) {
      String html;
      html = bundle.getString("html");
      __result.arguments.put("html", html);
    } else {
      __result.arguments.put("html", null);
    }
    if (bundle.containsKey("url")) {
      String url;
      url = bundle.getString("url");
      __result.arguments.put("url", url);
    } else {
      __result.arguments.put("url", null);
    }
    if (bundle.containsKey("slug")) {
      String slug;
      slug = bundle.getString("slug");
      __result.arguments.put("slug", slug);
    } else {
      __result.arguments.put("slug", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static PageFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    PageFragmentArgs __result = new PageFragmentArgs();
    if (savedStateHandle.contains("title")) {
      String title;
      // SavedStateHandle.get does not convert types, so a non-String value under this key throws
      // ClassCastException at this assignment rather than becoming null as in fromBundle.
      title = savedStateHandle.get("title");
      __result.arguments.put("title", title);
    } else {
      __result.arguments.put("title", null);
    }
    if (savedStateHandle.contains("text")) {
      String text;
      text = savedStateHandle.get("text");
      __result.arguments.put("text", text);
    } else {
      __result.arguments.put("text", null);
    }
    if (savedStateHandle.contains("html")) {
      String html;
      html = savedStateHandle.get("html");
      __result.arguments.put("html", html);
    } else {
      __result.arguments.put("html", null);
    }
    if (savedStateHandle.contains("url")) {
      String url;
      url = savedStateHandle.get("url");
      __result.arguments.put("url", url);
    } else {
      __result.arguments.put("url", null);
    }
    if (savedStateHandle.contains("slug")) {
      String slug;
      slug = savedStateHandle.get("slug");
      __result.arguments.put("slug", slug);
    } else {
      __result.arguments.put("slug", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getTitle() {
    // Null means either the argument was passed as null or this instance came from a Builder that
    // never set it.
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getText() {
    return (String) arguments.get("text");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getHtml() {
    return (String) arguments.get("html");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getUrl() {
    return (String) arguments.get("url");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getSlug() {
    return (String) arguments.get("slug");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Absent keys are written as explicit nulls, so the resulting bundle contains all five keys
    // and fromBundle reads back an instance with every key present.
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    } else {
      __result.putString("title", null);
    }
    if (arguments.containsKey("text")) {
      String text = (String) arguments.get("text");
      __result.putString("text", text);
    } else {
      __result.putString("text", null);
    }
    if (arguments.containsKey("html")) {
      String html = (String) arguments.get("html");
      __result.putString("html", html);
    } else {
      __result.putString("html", null);
    }
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      __result.putString("url", url);
    } else {
      __result.putString("url", null);
    }
    if (arguments.containsKey("slug")) {
      String slug = (String) arguments.get("slug");
      __result.putString("slug", slug);
    } else {
      __result.putString("slug", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Follows the same rule as toBundle: every key is set, with null for absent entries.
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.set("title", title);
    } else {
      __result.set("title", null);
    }
    if (arguments.containsKey("text")) {
      String text = (String) arguments.get("text");
      __result.set("text", text);
    } else {
      __result.set("text", null);
    }
    if (arguments.containsKey("html")) {
      String html = (String) arguments.get("html");
      __result.set("html", html);
    } else {
      __result.set("html", null);
    }
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      __result.set("url", url);
    } else {
      __result.set("url", null);
    }
    if (arguments.containsKey("slug")) {
      String slug = (String) arguments.get("slug");
      __result.set("slug", slug);
    } else {
      __result.set("slug", null);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PageFragmentArgs that = (PageFragmentArgs) object;
    // An instance from Builder() with no setTitle call is not equal to one read from a bundle
    // without "title", because only the latter holds the key, even though getTitle returns null
    // for both and their hash codes match.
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
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Folds the five values in a fixed order with multiplier 31 and 0 for null, so an instance
    // whose values are all null hashes to 31^5 = 28629151. Because the order matters, swapping the
    // title and text values changes the result.
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getText() != null ? getText().hashCode() : 0);
    result = 31 * result + (getHtml() != null ? getHtml().hashCode() : 0);
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    result = 31 * result + (getSlug() != null ? getSlug().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    // Prints "null" for absent and null values alike.
    return "PageFragmentArgs{"
        + "title=" + getTitle()
        + ", text=" + getText()
        + ", html=" + getHtml()
        + ", url=" + getUrl()
        + ", slug=" + getSlug()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies every key of the original, including the explicit nulls that fromBundle stores, so an
     * instance built from this Builder keeps that key set.
     */
    public Builder(PageFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no keys at all; build() on it alone gives an instance whose getters all return
     * null.
     */
    public Builder() {
    }

    @NonNull
    public PageFragmentArgs build() {
      PageFragmentArgs result = new PageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setTitle(@Nullable String title) {
      // Passing null still adds the key, so the result differs under equals from one where
      // setTitle was never called.
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setText(@Nullable String text) {
      this.arguments.put("text", text);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setHtml(@Nullable String html) {
      this.arguments.put("html", html);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setUrl(@Nullable String url) {
      this.arguments.put("url", url);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSlug(@Nullable String slug) {
      this.arguments.put("slug", slug);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
      // Returns null for a key never set as well as for one set to null.
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getText() {
      return (String) arguments.get("text");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getHtml() {
      return (String) arguments.get("html");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUrl() {
      return (String) arguments.get("url");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSlug() {
      return (String) arguments.get("slug");
    }
  }
}
