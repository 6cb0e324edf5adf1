package cn.welmevia.cache;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * 缓存服务接口
 * 
 * @description: 提供缓存的基本操作接口，支持Redis和本地缓存
 */
public interface ICacheService {

    /**
     * 获取缓存值
     * 
     * @description: 根据key获取缓存中的对象值
     * @param key 缓存键
     * @return 缓存值
     */
    Object get(String key);

    /**
     * 获取缓存值，如果不存在则通过加载器获取并缓存
     * 
     * @param key 缓存键
     * @param loader 数据加载器
     * @return 缓存值或新加载的值
     */
    Object get(String key, Function<String, Object> loader);

    /**
     * 设置缓存值
     * 
     * @description: 设置缓存值
     * @param key 缓存键
     * @param value 缓存值
     */
    void set(String key, Object value);

    /**
     * 设置缓存值，指定过期时间（秒）
     * 
     * @description: 设置缓存值并指定过期时间（秒）
     * @param key 缓存键
     * @param value 缓存值
     * @param expireSeconds 过期时间（秒）
     */
    void set(String key, Object value, long expireSeconds);

    /**
     * 设置缓存值，指定过期时间和时间单位
     * 
     * @description: 设置缓存值并指定过期时间和时间单位
     * @param key 缓存键
     * @param value 缓存值
     * @param timeout 过期时间
     * @param unit 时间单位
     */
    void set(String key, Object value, long timeout, TimeUnit unit);

    /**
     * 删除缓存
     * 
     * @description: 根据key删除缓存
     * @param key 缓存键
     */
    void remove(String key);

    /**
     * 设置缓存过期时间
     * 
     * @description: 设置缓存过期时间
     * @param key 缓存键
     * @param expireSeconds 过期时间（秒）
     * @return 是否设置成功
     */
    boolean expire(String key, long expireSeconds);

    /**
     * 设置缓存过期时间
     * 
     * @description: 设置缓存过期时间
     * @param key 缓存键
     * @param timeout 过期时间
     * @param unit 时间单位
     * @return 是否设置成功
     */
    boolean expire(String key, long timeout, TimeUnit unit);

    /**
     * 判断缓存是否存在
     * 
     * @description: 判断key是否存在缓存
     * @param key 缓存键
     * @return true-存在，false-不存在
     */
    boolean exists(String key);

    /**
     * 获取缓存剩余过期时间
     * 
     * @description: 获取缓存剩余过期时间
     * @param key 缓存键
     * @return 剩余过期时间
     */
    long getExpire(String key);

    /**
     * 清空所有缓存
     * 
     * @description: 清空所有缓存数据
     */
    void clear();

    /**
     * 是否使用Redis缓存
     * 
     * @description: 判断当前是否使用Redis缓存
     * @return true-使用Redis，false-使用本地缓存
     */
    boolean useRedis();
}
