package com.milavan.sdk.user.profile.multitype;

/**
 * The person centre's header row: the courier, the rating and score, and the account status
 * (0 normal, 1 and 2 warning, 3 disabled; frozen until freezeEndDate).
 */
public class PersonCenterHeader {
    public String name;
    public String avatarUrl;
    public String starRating;
    public Integer servicePoints;
    public String punishScore;
    public String userStatusDesc;
    public int userStatusCode;
    public String freezeEndDate;
}
