/*
 * Holds one user's profile record, with each field bound to a snake_case JSON key through
 * fastjson's @JSONField. It covers identity and contact strings, company and station,
 * package-taking count and weekly rate, income and deposit, score, handle status, resignation
 * values and face verification settings. The accessors are plain field reads and writes. As a
 * Parcelable it writes 24 values in declaration order, and the Parcel constructor reads them back
 * in the same order. isResigning and resigningTimeText take no part in that exchange, so a copy
 * made through a Parcel holds 0 for both.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PostMan implements Parcelable {

    /**
     * Every field is public as well as having accessors, so fastjson and callers may read or write
     * it directly. The JSON key, not the Java name, decides which input value lands here.
     */
    @JSONField(name = "cp_code")
    public String cpCode;
    @JSONField(name = "user_id")
    public String userId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "avatar_url")
    public String avatarUrl;
    @JSONField(name = "phone")
    public String phone;
    @JSONField(name = "work_id")
    public String workId;
    @JSONField(name = "duty")
    public String duty;
    @JSONField(name = "identity_card")
    public String identityCard;
    @JSONField(name = "location")
    public String location;
    @JSONField(name = "company")
    public String company;
    @JSONField(name = "company_type")
    public String companyType;
    @JSONField(name = "work_station")
    public String workStation;
    @JSONField(name = "alipay_acount")
    public String alipayAcount;
    /**
     * Read from JSON as a number; a missing key leaves the int default of 0.
     */
    @JSONField(name = "times_of_take_package")
    public int timesOfTakePackage;
    /**
     * The only double in the record; it travels through the parcel with writeDouble and
     * readDouble.
     */
    @JSONField(name = "rate_of_take_package_per_weak")
    public double rateOfTakePackagePerWeak;
    @JSONField(name = "rate_of_good_remarks")
    public String rateOfGoodRemarks;
    @JSONField(name = "total_income")
    public String totalIncome;
    @JSONField(name = "total_deposit")
    public String totalDeposit;
    @JSONField(name = "score")
    public int score;
    /**
     * The JSON key handle_status fills statusDesc, so code searching for that key will find it
     * only under this annotation.
     */
    @JSONField(name = "handle_status")
    public int statusDesc;
    @JSONField(name = "frezee_date")
    public String frezeeDate;
    /**
     * Set only from JSON or by direct field access, since neither of these two fields has an
     * accessor.
     */
    @JSONField(name = "is_resigning")
    public int isResigning;
    @JSONField(name = "resigning_time_text")
    public int resigningTimeText;
    /**
     * The two face verification flags default to false when the JSON lacks them.
     */
    @JSONField(name = "is_face_verification_enabled")
    public boolean isFaceAuthEnabled;
    @JSONField(name = "is_face_verification_forced")
    public boolean isFaceAuthForced;
    @JSONField(name = "face_verification_status")
    public int faceAuthStatus;
    

    public String getAlipayAcount() {
        return alipayAcount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getDuty() {
        return duty;
    }


    /**
     * Boolean getters use the is- prefix, while the matching setters drop it, as in
     * setFaceAuthForced.
     */
    public boolean isFaceAuthForced() {
        return isFaceAuthForced;
    }

    public boolean isFaceAuthEnabled() {
        return isFaceAuthEnabled;
    }

    /**
     * Returns the raw face_verification_status int; this class gives its values no meaning.
     */
    public int getFaceAuthStatus() {
        return faceAuthStatus;
    }

    public String getFrezeeDate() {
        return frezeeDate;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRateOfGoodRemarks() {
        return rateOfGoodRemarks;
    }

    public double getRateOfTakePackagePerWeak() {
        return rateOfTakePackagePerWeak;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the handle_status int, not a text description.
     */
    public int getStatusDesc() {
        return statusDesc;
    }

    public int getTimesOfTakePackage() {
        return timesOfTakePackage;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkStation() {
        return workStation;
    }

    public void setAlipayAcount(String alipayAcount) {
        this.alipayAcount = alipayAcount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setFaceAuthEnabled(boolean isFaceAuthEnabled) {
        this.isFaceAuthEnabled = isFaceAuthEnabled;
    }

    public void setFaceAuthForced(boolean isFaceAuthForced) {
        this.isFaceAuthForced = isFaceAuthForced;
    }

    public void setFaceAuthStatus(int faceAuthStatus) {
        this.faceAuthStatus = faceAuthStatus;
    }

    public void setFrezeeDate(String frezeeDate) {
        this.frezeeDate = frezeeDate;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRateOfGoodRemarks(String rateOfGoodRemarks) {
        this.rateOfGoodRemarks = rateOfGoodRemarks;
    }

    public void setRateOfTakePackagePerWeak(double rateOfTakePackagePerWeak) {
        this.rateOfTakePackagePerWeak = rateOfTakePackagePerWeak;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatusDesc(int statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTimesOfTakePackage(int timesOfTakePackage) {
        this.timesOfTakePackage = timesOfTakePackage;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkStation(String workStation) {
        this.workStation = workStation;
    }

    /**
     * Values go out in declaration order, skipping the two resignation fields. A new field must be
     * added at the same position here and in the Parcel constructor, or every value after it is
     * read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cpCode);
        parcel.writeString(userId);
        parcel.writeString(name);
        parcel.writeString(avatarUrl);
        parcel.writeString(phone);
        parcel.writeString(workId);
        parcel.writeString(duty);
        parcel.writeString(identityCard);
        parcel.writeString(location);
        parcel.writeString(company);
        parcel.writeString(companyType);
        parcel.writeString(workStation);
        parcel.writeString(alipayAcount);
        // Typed primitives sit between the strings: an int, a double, and later two ints. The
        // reader must use the matching read call at each position.
        parcel.writeInt(timesOfTakePackage);
        parcel.writeDouble(rateOfTakePackagePerWeak);
        parcel.writeString(rateOfGoodRemarks);
        parcel.writeString(totalIncome);
        parcel.writeString(totalDeposit);
        parcel.writeInt(score);
        parcel.writeInt(statusDesc);
        parcel.writeString(frezeeDate);
        // Booleans are written as ints, 1 for true and 0 for false, rather than as bytes, so the
        // reader must use readInt here.
        parcel.writeInt(isFaceAuthEnabled ? 1: 0);
        parcel.writeInt(isFaceAuthForced ? 1 : 0);
        parcel.writeInt(faceAuthStatus);

    }

    /**
     * Android calls createFromParcel to rebuild a PostMan and newArray to size typed arrays; for
     * example, newArray(3) gives three null slots.
     */
    public static final Creator<PostMan> CREATOR = new Creator<PostMan>() {
        @Override
        public PostMan createFromParcel(Parcel parcel) {
            return new PostMan(parcel);
        }

        @Override
        public PostMan[] newArray(int i) {
            return new PostMan[i];
        }
    };

    /**
     * The no-argument constructor lets fastjson create an instance before it fills the fields.
     */
    public PostMan() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel step for step; a single skipped or extra read shifts all later values.
     */
    public PostMan(Parcel parcel) {
        cpCode = parcel.readString();
        userId = parcel.readString();
        name = parcel.readString();
        avatarUrl = parcel.readString();
        phone = parcel.readString();
        workId = parcel.readString();
        duty = parcel.readString();
        identityCard = parcel.readString();
        location = parcel.readString();
        company = parcel.readString();
        companyType = parcel.readString();
        workStation = parcel.readString();
        alipayAcount = parcel.readString();
        timesOfTakePackage = parcel.readInt();
        rateOfTakePackagePerWeak = parcel.readDouble();
        rateOfGoodRemarks = parcel.readString();
        totalIncome = parcel.readString();
        totalDeposit = parcel.readString();
        score = parcel.readInt();
        statusDesc = parcel.readInt();
        frezeeDate = parcel.readString();
        // Only an exact 1 counts as true, matching the 1/0 writer above.
        isFaceAuthEnabled = parcel.readInt() == 1;
        isFaceAuthForced = parcel.readInt() == 1;
        faceAuthStatus = parcel.readInt();
    }


}
