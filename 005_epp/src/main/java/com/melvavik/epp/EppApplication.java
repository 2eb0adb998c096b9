/*
 * Starts the Spring Boot application with the banner turned off. It scans components in both the
 * com.melvavik and com.common packages, and registers with service discovery. It also enables
 * Feign clients under com.melvavik.feign, servlet component scanning and configuration-properties
 * binding.
 */
package com.melvavik.epp;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Slf4j
@Configuration
@ServletComponentScan
@EnableConfigurationProperties
@SpringBootApplication
@ComponentScan(basePackages = {"com.melvavik", "com.common"})
@EnableDiscoveryClient
@EnableFeignClients(basePackages = "com.melvavik.feign")
public class EppApplication {
    
    public static void main(String[] args) throws Exception {
        try {
            SpringApplication application = new SpringApplication(EppApplication.class);
            application.setBannerMode(Banner.Mode.OFF);
            application.run(args);

        } catch (Exception ex) {
            // Startup failures are logged with their stack trace before being rethrown, so the
            // error is recorded and main still fails.
            log.error(ex.getMessage(), ex);
            throw ex;
        }
    }

}
