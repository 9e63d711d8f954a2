/*
 * Masks personal data for display: Chinese names, email addresses, mobile numbers and Alipay
 * account identifiers. Each public hide method returns input unchanged when StringUtil.isBlank
 * accepts it. Otherwise it picks a masking range from the string's length or shape and passes it
 * to replaceStr, which puts maskStr in place of every position in a half-open index range.
 * hideAlipayAccount sends an account to hideEmail or hideMobile depending on its format, and main
 * prints sample results for each case.
 */
package com.milavan.sdk.common.util;

/**
 * 用来隐藏敏感信息的工具类。
 */
public class HideSensitiveInfoUtil {


    /**
     * 方法描述: 隐藏中文姓名<br>.
     * <ol>
     * <li>长度为2到3：第一个字符用星号隐藏。</li>
     * <li>长度大于3，且小于等于6：保留最后两个字符，其余用星号隐藏。</li>
     * <li>长度大于6：保留第一个字符与最后两个字符，中间用星号隐藏。</li>
     * <li>长度为1或为空：什么也不做。</li>
     * </ol>
     *
     * @param str
     * @return 隐藏后的姓名
     */
    public static String hideChineseName(String str) {
        if(StringUtil.isBlank(str)){
            return str;
        }

        // Worked examples with the half-open range: "宋小宝" masks [0,1) to "*小宝"; five characters
        // "宋小宝是你" mask [0,3) to "***是你"; seven characters "宋小宝就是你啦" mask [1,5) to "宋****你啦".
        if (str.length() >= 2 && str.length() <=3) {
            return replaceStr(str, 0 , 1, "*");
        }
        if (str.length() > 3  && str.length() <= 6) {
            return replaceStr(str, 0 , str.length()-2, "*");
        }
        if (str.length() > 6) {
            return replaceStr(str, 1 , str.length()-2, "*");
        }

        //长度为1，比如：一个字姓名(当然也有真名就是一个字)。
        return str;
    }


    /**
     * 方法描述: 邮箱如何处理<br>.
     * <ol>
     * <li>example@163.com=exa***@163.com</li>
     * </ol>
     *
     * @param userEmail
     * @return 隐藏后的邮箱
     */
    public static String hideEmail(String userEmail) {
        if(StringUtil.isBlank(userEmail)){
            return userEmail;
        }
        // The -1 limit keeps trailing empty parts, so "abc@" gives "abc***@". Input without "@"
        // yields one element, and emailArr[1] then throws ArrayIndexOutOfBoundsException. Anything
        // after a second "@" is not used.
        String[] emailArr = userEmail.split("@", -1);
        StringBuilder buffer = new StringBuilder();
        if (emailArr[0].length() < 3) {
            buffer.append(emailArr[0]);
        } else {
            buffer.append(emailArr[0].substring(0, 3));
        }
        buffer.append("***@").append(emailArr[1]);
        return buffer.toString();

    }


    /**
     * 方法描述: 国内大陆手机号处理，前三个跟后四个保留，如13811112222=138****2222
     * 香港手机号处理，前两个跟后两个保留
     * <br>.
     * <ol>
     * <li>长度为11,前3后4</li>
     * <li>长度为8，前2后2</li>
     * </ol>
     *
     * @param phoneNum
     * @return 隐藏后的手机号
     */
    public static String hideMobile(String phoneNum) {
        if(StringUtil.isBlank(phoneNum)){
            return phoneNum;
        }

        // Eleven characters keep the first three and the last four ("13800001111" to
        // "138****1111"). Eight keep two at each end ("60001234" to "60****34"). Any other length
        // comes back unmasked.
        if(phoneNum.length() == 11){
            return replaceStr(phoneNum, 3, phoneNum.length()-4, "*");
        }

        if(phoneNum.length() == 8){
            return replaceStr(phoneNum, 2, phoneNum.length()-2, "*");
        }

        return phoneNum;
    }

    /**
     * 方法描述: 支付宝账号隐藏
     * <br>.
     * <ol>
     *     <li>账号含有@时按电子邮箱处理，全为数字时按手机号处理，其余原样返回</li>
     * </ol>
     *
     * @param alipayId
     * @return 隐藏后的账号
     */
    public static String hideAlipayAccount(String alipayId){
        //alipayId为空，不处理
        if(StringUtil.isBlank(alipayId)){
            return alipayId;
        }
        //alipayId含有@，按电子邮箱处理
        if(alipayId.contains("@")){
            return hideEmail(alipayId);
        }

        // alipayId都为数字，按手机号处理
        if (alipayId.trim().matches("^[0-9]*$")) {
            return hideMobile(alipayId.trim());
        }

        //alipayId为字符串，按字符串处理
        return alipayId;
    }


    public static void main(String[] args) {
        System.out.println("null的:"+ hideChineseName(null));
        System.out.println("空的:"+ hideChineseName(""));
        System.out.println("一个字:"+ hideChineseName("宋"));
        System.out.println("两个字:"+ hideChineseName("宋小"));
        System.out.println("三个字:"+ hideChineseName("宋小宝"));
        System.out.println("四个字:"+ hideChineseName("宋小宝是"));
        System.out.println("五个字:"+ hideChineseName("宋小宝是你"));
        System.out.println("六个字:"+ hideChineseName("宋小宝是你吗"));
        System.out.println("七个字:"+ hideChineseName("宋小宝就是你啦"));

        System.out.println("------------------------------------------");

        System.out.println("大陆手机号:" + HideSensitiveInfoUtil.hideMobile("13800001111"));

        System.out.println("香港、澳门手机号:" + HideSensitiveInfoUtil.hideMobile("60001234"));


        System.out.println("------------------------------------------");
        System.out.println("邮箱@前只有1个字符:"+HideSensitiveInfoUtil.hideEmail("t@163.com"));
        System.out.println("邮箱@前只有2个字符:"+HideSensitiveInfoUtil.hideEmail("tt@163.com"));
        System.out.println("邮箱@前只有3个字符:"+HideSensitiveInfoUtil.hideEmail("ttt@163.com"));
        System.out.println("邮箱@前只有4个字符:"+HideSensitiveInfoUtil.hideEmail("tttt@163.com"));

        System.out.println("------------------------------------------");
        System.out.println("支付宝是手机号:" + HideSensitiveInfoUtil.hideAlipayAccount("13800001111"));
        System.out.println("支付宝是邮箱:" + HideSensitiveInfoUtil.hideAlipayAccount("hello@163.com"));

    }


    /**
     * 方法描述: 将[beginIndex, endIndex)区间内的每个字符替换为maskStr<br>.
     *
     * @param sourceStr
     * @param beginIndex
     * @param endIndex
     * @param maskStr
     * @return 替换后的字符串
     */
    public static String replaceStr(String sourceStr,int beginIndex,int endIndex,String maskStr){
        // Each index in [beginIndex, endIndex) appends the whole maskStr, so a two-character mask
        // lengthens the result. When begin >= end nothing is masked, and an endIndex past the end
        // masks through the last character. Example: ("abcdef", 1, 3, "*") gives "a**def".
        StringBuilder sb = new StringBuilder(sourceStr.length());
        for (int i = 0; i < sourceStr.length(); i++) {
            //小于第一个*的字符拼接
            if (i < beginIndex) {
                sb.append(sourceStr.charAt(i));
            }
            // 大于等于beginIndex小于endIndex
            if (i >= beginIndex   && i < endIndex) {
                sb.append(maskStr);
            }
            // 最后一个*号后面的不用处理直接拼接
            if (i >= endIndex) {
                sb.append(sourceStr.charAt(i));
            }
        }
        return sb.toString();
    }


}
