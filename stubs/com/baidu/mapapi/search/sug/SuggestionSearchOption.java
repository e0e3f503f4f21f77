// Stand-in for the Baidu map SDK's SuggestionSearchOption: the city and keyword to look up.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String city, keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
