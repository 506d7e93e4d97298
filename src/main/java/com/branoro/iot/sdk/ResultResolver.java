package com.branoro.iot.sdk;

/**
 * 回包解析类
 */
public abstract class ResultResolver<Result> {
    protected final Class<Result> resultClass;  // 执行结果返回类
    protected String name; // 解析名称
    /**
     * Starts at 0 and is not read by the resolver itself.
     */
    protected int flags = 0;

    /**
     * 构造方法
     *
     * @param resultClass 执行结果返回类
     */
    public ResultResolver(Class<Result> resultClass) {
        this.resultClass = resultClass;
    }

    /**
     * 获取解析名称
     *
     * @return 解析名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 回包解析方法
     *
     * @param rsp   回包数据
     * @return      具体执行结果
     */
    public abstract Result parse(Packet rsp) throws IllegalAccessException, InstantiationException;
}
