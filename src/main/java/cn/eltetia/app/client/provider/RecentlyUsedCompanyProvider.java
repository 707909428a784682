/*
 * Recent-search suggestion provider for companies; the constructor registers this authority and
 * query-only mode with the Android base class, which stores and serves the suggestions.
 */
package cn.eltetia.app.client.provider;

import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;

public class RecentlyUsedCompanyProvider extends SearchRecentSuggestionsProvider{
    public static final String AUTHORITY = "cn.eltetia.app.client.provider.recent_companies";
    public static final Uri CONTENT_URI =  Uri.parse("content://" + AUTHORITY + "/suggestions");
    public static final int MODE = DATABASE_MODE_QUERIES;

    public RecentlyUsedCompanyProvider(){
        setupSuggestions(AUTHORITY , MODE);
    }
}
