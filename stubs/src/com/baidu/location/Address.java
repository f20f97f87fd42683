package com.baidu.location;

/** Plain stand-in for the Baidu location SDK: the parts of an address. */
public class Address {
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
