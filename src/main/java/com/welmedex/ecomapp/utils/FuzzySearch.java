/*
 * Decides whether a keyword string fuzzily matches a pattern string by scoring word pairs with one
 * shared ChapmanOrderedNameCompoundSimilarity metric, both words lowercased, and accepting an
 * overall score of at least 0.8.
 */
package com.welmedex.ecomapp.utils;

import uk.ac.shef.wit.simmetrics.similaritymetrics.AbstractStringMetric;
import uk.ac.shef.wit.simmetrics.similaritymetrics.ChapmanOrderedNameCompoundSimilarity;

public class FuzzySearch {

    static AbstractStringMetric metric = new ChapmanOrderedNameCompoundSimilarity();

    // Score is the worst best-match over all pattern words; patterns of more than 3 words never match.
    private static float getSimilarity(String keyword, String pattern) {
        String[] keywords = keyword.split(" ");
        String[] patterns = pattern.split(" ");
        if (patterns.length > 3) return 0;

        float min_score = 1f;
        for (int i = 0; i < patterns.length; i++) {
            float max_score = 0f;
            for (int j = 0; j < keywords.length; j++) {
                float score = metric.getSimilarity(keywords[j].toLowerCase(),
                        patterns[i].toLowerCase());
                max_score = Math.max(max_score, score);
                // Once a keyword scores above 0.8, this pattern word counts as matched well
                // enough, so the remaining keywords are skipped.
                if (max_score > 0.8) {
                    break;
                }
            }
            min_score = Math.min(min_score, max_score);
            // Any pattern word below 0.8 already sinks the match, so the loop stops early; for
            // example, best scores of 0.9 then 0.6 return 0.6.
            if (min_score < 0.8)
                return min_score;
        }
        return min_score;
    }

    public static boolean fuzzyMatches(String keyword, String pattern) {
        return getSimilarity(keyword, pattern) >= 0.8f;
    }
}
