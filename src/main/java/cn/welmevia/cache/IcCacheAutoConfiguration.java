package cn.welmevia.cache;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 缓存自动配置类
 * 
 * @description: 缓存模块的自动配置类，扫描缓存包下的组件
 */
@Configuration
@ComponentScan(basePackages = "cn.welmevia.cache")
public class IcCacheAutoConfiguration {

}
